/*
 * Encrypts and decrypts strings with a key that SecretKeyGenrator derives from the server domain
 * returned by BaseMgt, building a new key on each call; any failure is printed and yields "".
 */
package com.peltetor.common.util;

import com.peltetor.app.BaseMgt;
import com.peltetor.crypto.cs.Cipher;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.crypto.cs.SecretKeyGenrator;

/**
 * 서버 도메인에서 생성한 키로 문자열을 암호화/복호화
 **/
public class StrCipher {
	
	/**
	 * String 객체 암호화 
	 * @param plainText(String)
	 * @return String
	 */
	public String encrypt2(String plainText){
		
		String value = ""; 
		
		try{
			
			Cipher cipher = new Cipher();
			
			BaseMgt baseMgt = new BaseMgt();
			
			SecretKey secretKey = null;
			SecretKeyGenrator keyGen = new SecretKeyGenrator();
			
			// The key, IV and MAC key all come from this one domain-derived SecretKey, the same
			// derivation decrypt2 uses.
			secretKey = keyGen.generateKey(baseMgt.getSSO_SERVER_DOMAIN()); 
			
			value = cipher.encrypt2(plainText.getBytes("UTF-8"), secretKey.getKey(), secretKey.getIv(), secretKey.getMacKey());
			
		}catch(Exception e){
			
			value = "";
			System.out.println(e);
		}
		
		return value;
		
	}
	
	/**
	 * String 객체 복호화 
	 * @param plainText(String)
	 * @return String
	 */
	public String decrypt2(String plainText){
		
		String value = "";
		
		try{
			
			Cipher cipher = new Cipher();
			
			BaseMgt baseMgt = new BaseMgt();
			
			SecretKey secretKey = null;
			SecretKeyGenrator keyGen = new SecretKeyGenrator();
			
			secretKey = keyGen.generateKey(baseMgt.getSSO_SERVER_DOMAIN()); 
			
			// plainText here holds the encrypted text to reverse, and the returned bytes are read
			// back as UTF-8, the encoding encrypt2 uses.
			byte[] bEncMSG = cipher.decrypt2(plainText, secretKey.getKey(), secretKey.getIv(), secretKey.getMacKey());
			
			value = new String(bEncMSG, "UTF-8");

		}catch(Exception e){

			value = "";
			System.out.println(e);
		}
		
		return value;
	}
}
