/*
 * Builds the JSON reply string {"code":…,"data":…} sent back to the client, and LinkedHashMap
 * keeps the keys in insertion order. The six-argument form puts the user fields into data as plain
 * JSON text. The five-argument form encrypts that text with the secretKey held in the session.
 */
package com.peltetor.common.util;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.crypto.cs.Cipher;
import com.peltetor.crypto.cs.SecretKey;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONValue;

public class MessageCipher {
	public static String getResponseMSG(HttpServletRequest request, String strCode, String strUserId, String strUserPw, String strUserNm, String strUserDupinfo) throws UnsupportedEncodingException {
		
    	Map userInfo = new LinkedHashMap();
    				
		userInfo.put("userId", StrUtil.NVL(strUserId));
		userInfo.put("userPw", StrUtil.NVL(strUserPw));
		userInfo.put("userNm", StrUtil.NVL(strUserNm));
		userInfo.put("userDupinfo", StrUtil.NVL(strUserDupinfo));
		
		String encData = "";
		String plainData = StrUtil.NVL(JSONValue.toJSONString(userInfo));
		
    	// data falls back to "-1" only when serialising the user map yields an empty string.
    	if(!plainData.equals("")) {
        	encData = plainData;
    	} else {
    		encData = "-1";
    	}
		
		Map result = new LinkedHashMap();
					
		result.put("code", StrUtil.NVL(strCode));
		result.put("data", encData);
		
		String retMessage = StrUtil.NVL(JSONValue.toJSONString(result));
		
		return retMessage;
	}
	
	/**
	 * Unlike the six-argument form, an empty user JSON leaves data as "" here, and "-1" means the
	 * session holds no secretKey.
	 */
	public static String getResponseMSG(HttpServletRequest request, String strCode, String strUserId, String strUserPw, String strUserNm) throws UnsupportedEncodingException {
		
    	Map userInfo = new LinkedHashMap();
    				
		userInfo.put("userId", StrUtil.NVL(strUserId));
		userInfo.put("userPw", StrUtil.NVL(strUserPw));
		userInfo.put("userNm", StrUtil.NVL(strUserNm));
		
		String encData = "";
		String plainData = StrUtil.NVL(JSONValue.toJSONString(userInfo));
		
    	if(!plainData.equals("")) {
    		// request.getSession() creates a session when none exists, and such a new session has
    		// no secretKey, so data becomes "-1".
    		HttpSession httpSession = request.getSession();
            SecretKey secretKey = (SecretKey) httpSession.getAttribute("secretKey");
            
            if(secretKey == null) { 
            	encData = "-1";	
            } else {
            	Cipher cipher = new Cipher();
                // The text is turned into bytes with the charset named by the SSO_CRYPTO_ENCODING
                // setting before encryption, so the receiving side must decode with the same
                // charset.
                String charset = ConfigMgt.getInstance().getValue("SSO_CRYPTO_ENCODING");                
                encData = cipher.encrypt(plainData.getBytes(charset), secretKey.getKey(), secretKey.getIv(), secretKey.getMacKey());
            }
    	}
		
		Map result = new LinkedHashMap();
					
		result.put("code", StrUtil.NVL(strCode));
		result.put("data", encData);
		
		String retMessage = StrUtil.NVL(JSONValue.toJSONString(result));
		
		return retMessage;
	}
}
