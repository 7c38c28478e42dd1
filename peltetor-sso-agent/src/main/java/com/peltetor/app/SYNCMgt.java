/*
 * Copies values sent in the request into HTTP session attributes, each key prefixed by
 * getSYNC_SESSION_HEADER(), and then sends the browser to a page whose path ConfigMgt maps from
 * the viewPage parameter. syncProcess parses the E2 parameter as JSON and stores its pairs.
 * Whether or not that fails, it then stores every raw request parameter before either forwarding
 * or writing a coded error message built by MessageCipher. optionRedirect stores only the raw
 * parameters and then forwards or redirects according to the configured link type. Both methods
 * need ConfigMgt.getInstance(ServletConfig) to have run first.
 */
package com.peltetor.app;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.common.util.JsonParse;
import com.peltetor.common.util.MessageCipher;
import com.peltetor.common.util.StrUtil;
import com.peltetor.framework.log.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SYNCMgt extends BaseMgt {
    
	private static final long serialVersionUID = 6662071430034766047L;
	
	public SYNCMgt() {
		
	}
	
	/**
	 * Stores the synchronised legacy data (E2) in the session and forwards to the configured view page.
	 * On error, writes an error message to the response instead.
	 * @param request
	 * @param response
	 */
	public void syncProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String ERROR_CODE = "", syncDataLog = "";
		String viewPage = StrUtil.NVL(request.getParameter("viewPage"));
		String dataParam = StrUtil.NVL(request.getParameter("E2"));
		
		Logger.info.println(this, "request.getParameter DATA : " + dataParam);
		
		// Decoding runs before the try block, so a bad charset name or a malformed percent escape
		// throws out of the method instead of becoming an AGT[20010] response.
		dataParam = URLDecoder.decode(dataParam, getSSO_AGENT_CHARSET_2());
		HttpSession httpSession = request.getSession();
		
		try {
        	// E2 is checked first, so when both E2 and viewPage are empty only code 20004 is
        	// reported.
        	if(dataParam.equals("")) { ERROR_CODE = "AGT[20004] PARAMETER E2 IS NULL"; }
        	else {

        		if(viewPage.equals("")) { ERROR_CODE = "AGT[20005] PARAMETER viewPage IS NULL"; }
        		else {
        			Hashtable dataTable = JsonParse.parse(dataParam);
        			
        			Enumeration e = dataTable.keys();
        			while( e.hasMoreElements() ){
        				String k = (String)e.nextElement();
        				// A JSON value that is not a String fails this cast with
        				// ClassCastException, which the catch below turns into an AGT[20010]
        				// error.
        				String v = StrUtil.NVL((String)dataTable.get(k));
        				httpSession.setAttribute(getSYNC_SESSION_HEADER() + k, v);
        				syncDataLog = syncDataLog + "[" + getSYNC_SESSION_HEADER() + k + " = " + v + "] ";  
        			}
        		}
        	}
    	} catch(Exception e) {
    		e.printStackTrace();
    		Logger.info.println(this, e);		
			ERROR_CODE = "AGT[20010] " + e;
			
    	} finally {
    		
			StringBuffer sbLog	= new StringBuffer();
			
			sbLog.append("\n");
    		sbLog.append("*************************************************************").append("\n");
			sbLog.append("************* RESPONSE : SET SYNC LEGACY DATA ***************").append("\n");
			sbLog.append("*************************************************************").append("\n");
			sbLog.append("* ERROR CODE : " + ERROR_CODE).append("\n");
			sbLog.append("* SYNC DATA  : " + syncDataLog).append("\n");
			sbLog.append("* PARAMETER  : ").append("\n");
    		
			// This loop runs even after an error and always after the JSON loop, so a request
			// parameter with the same name as a JSON key overwrites that key's session value; E2
			// and viewPage themselves are stored too.
			Enumeration requestParamEnum = request.getParameterNames();
				
			while(requestParamEnum.hasMoreElements()) {
				String paramName = (String) requestParamEnum.nextElement();
				String paramValue = StrUtil.NVL(request.getParameter(paramName));
				
				httpSession.setAttribute(getSYNC_SESSION_HEADER() + paramName, paramValue);
				
				sbLog.append("\t[" + getSYNC_SESSION_HEADER() + paramName + " = " + paramValue + "] ").append("\n");
			}
			
			// An empty error code means success; a viewPage key missing from the configuration
			// yields an empty path from getValue.
			if(ERROR_CODE.equals("")) {
				RequestDispatcher dispatcher = request.getRequestDispatcher(ConfigMgt.getInstance().getValue(viewPage));
				dispatcher.forward(request, response);
			} else {
				PrintWriter out = response.getWriter();
				// Characters 4 to 8 of the code string are its five digits, so "AGT[20004]
				// PARAMETER E2 IS NULL" gives "20004"; the six-argument overload is used, so the
				// user fields go out empty and unencrypted.
				String returnMSG = MessageCipher.getResponseMSG(request, ERROR_CODE.substring(4, 9), "", "", "", "");
				
				out.print(returnMSG);
				out.close();
				
				sbLog.append("* RETURN MSG : " + returnMSG).append("\n");
			}
			
			sbLog.append("*************************************************************").append("\n");
        
        	Logger.info.println(this, sbLog.toString());
		}
	}

	/**
	 * Stores all request parameters in the session and forwards or redirects to the configured view page.
	 * @param request
	 * @param response
	 */
	public void optionRedirect(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String viewPage = StrUtil.NVL(request.getParameter("viewPage"));
		
		StringBuffer sbLog	= new StringBuffer();
		Enumeration	enuParam = request.getParameterNames();
		
		while(enuParam.hasMoreElements()) {
			String key = StrUtil.NVL((String) enuParam.nextElement());
			String value = StrUtil.NVL(request.getParameter(key));
			
			request.getSession().setAttribute(getSYNC_SESSION_HEADER() + key, value);			
			
			sbLog.append("\n");
			sbLog.append("key[" + key + "], value[" + value + "]");
		}
		
		Logger.info.println(this, sbLog.toString());
		
		// The link type is compared case-insensitively; any other value, including empty, leads to
		// a client redirect whose URL is the context root followed by the configured path.
		if(getSSO_AGENT_LINK_TYPE().toUpperCase().equals("FORWARD")) {
        	RequestDispatcher dispatcher = request.getRequestDispatcher(ConfigMgt.getInstance().getValue(viewPage));
			dispatcher.forward(request, response);
        } else {
        	response.sendRedirect(getSSO_AGENT_CONTEXT_ROOT() + ConfigMgt.getInstance().getValue(viewPage));
        }
	}
}
