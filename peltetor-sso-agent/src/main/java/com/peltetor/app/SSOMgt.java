/*
 * Carries out the agent's side of the SSO legacy handshake for SSOLegacy, passing state between
 * requests through the HTTP session. forwardRedirect copies incoming parameters into the session
 * under the sync prefix and moves on to the auth URL. getLegacyData signs R2 and R3 with the agent
 * private key, stores a fresh random R4 in the session and forwards everything to SSOLegacy.jsp.
 * setLegacyData must follow in the same session: it checks S4 over that stored R4, gets a secret
 * key from E3, and decrypts E4. It then checks E4's R4 prefix and copies the JSON fields into the
 * session before sending the user to login or to the error URL.
 */
package com.peltetor.app;

import com.peltetor.common.util.JsonParse;
import com.peltetor.common.util.RequestWrapper;
import com.peltetor.common.util.StrUtil;
import com.peltetor.crypto.RSA;
import com.peltetor.crypto.cs.Hex;
import com.peltetor.crypto.cs.RandomGenerator;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.framework.log.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Link type, URLs, agent id and crypto encoding all come from the inherited getSSO_ and getFULL_
 * accessors.
 */
public class SSOMgt extends BaseMgt
{
	private static final long serialVersionUID = -396702953708828809L;

	public SSOMgt(){
	}

    //*********************************************************************
    public void forwardRedirect(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        StringBuffer sbLog = new StringBuffer();
        Enumeration enuParam = request.getParameterNames();

        while( enuParam.hasMoreElements() ) {
            String key = StrUtil.NVL((String)enuParam.nextElement());
            String value = StrUtil.NVL(request.getParameter(key));

            // Each parameter is saved under getSYNC_SESSION_HEADER() plus its name. getParameter
            // gives only the first value of a parameter with several values.
            request.getSession().setAttribute(getSYNC_SESSION_HEADER()+key,value);

            sbLog.append("\n");
            sbLog.append("key["+key+"], value["+value+"]");
        }
        Logger.info.println(this, sbLog.toString());

		// Link type FORWARD, matched in any case, dispatches to the auth URL inside this
		// application. Anything else redirects the browser to the context root plus the auth URL.
		if(getSSO_AGENT_LINK_TYPE().toUpperCase().equals("FORWARD")) {
			RequestDispatcher dispatcher = request.getRequestDispatcher(getSSO_AGENT_AUTH_URL());
			dispatcher.forward(request, response);
		} else {
			response.sendRedirect(getSSO_AGENT_CONTEXT_ROOT()+getSSO_AGENT_AUTH_URL());
		}
    }


    //********************************************************************
    public void getLegacyData(HttpServletRequest request, HttpServletResponse response, String strAgtPrivateKey,String strAgtPublicKey)
    throws IOException, ServletException
    {
		// sReq collects the added parameters and attributes, and the finally block forwards it to
		// the JSP.
		RequestWrapper sReq = new RequestWrapper(request,true);

		String ERROR_CODE = "";

		String R2 = StrUtil.NVL(request.getParameter("R2"));
		String R3 = StrUtil.NVL(request.getParameter("R3"));

		String R4 = "";

		String S2 = "";
		String S3 = "";

		String ARGV99 = StrUtil.NVL(request.getParameter("ARGV99"));

        try {
	    	// R2 and R3 are checked in order, so only the first missing one is reported.
	    	if( R2.equals("") ) {
	    		ERROR_CODE = "AGT[00001] PARAMETER R2 IS NULL";
	    	} else if( R3.equals("") ) {
	    		ERROR_CODE = "AGT[00002] PARAMETER R3 IS NULL";
	    	} else {
	    		byte temp[] = null;

	    		RSA rsa = new RSA();

		    	temp    = R2.getBytes(getSSO_CRYPTO_ENCODING());
		    	// Both values are encoded with SSO_CRYPTO_ENCODING and signed with the same agent
		    	// private key.
		    	S2 = StrUtil.NVL(rsa.SSA_Sign( temp, strAgtPrivateKey));

		    	temp    = R3.getBytes(getSSO_CRYPTO_ENCODING());
		    	S3 = StrUtil.NVL(rsa.SSA_Sign( temp, strAgtPrivateKey));

				RandomGenerator randomGenerator = new RandomGenerator();
		    	// R4 is 20 random bytes in hex, so a good value has 40 characters. setLegacyData
		    	// relies on that length when it splits E4.
		    	R4 = StrUtil.NVL(Hex.encode(randomGenerator.genRandom(20)));

		    	if( S2.equals("")) {
		    		ERROR_CODE = "AGT[00003] CREATE S2 IS NULL";
		    	} else if( S3.equals("")) {
		    		ERROR_CODE = "AGT[00004] CREATE S3 IS NULL";
		    	} else if( R4.equals("")) {
		    		ERROR_CODE = "AGT[00005] CREATE R4 IS NULL";
		    	} else {

					HttpSession httpSession = request.getSession();

					// Keeping R4 in the session ties the later setLegacyData call to this browser
					// session. ARGV99 is kept alongside it.
					httpSession.setAttribute("R4"     ,R4);
					httpSession.setAttribute("ARGV99" ,ARGV99);

					sReq.setAttribute("ssoAuthUrl",StrUtil.NVL(request.getParameter("ssoAuthUrl")));
					sReq.setAttribute("ssoScriptUrl",StrUtil.NVL(request.getParameter("ssoScriptUrl")));
					sReq.setAttribute("requestAppID",StrUtil.NVL(request.getParameter("requestAppID")));

					sReq.addParameter("S2"             , S2);
					sReq.addParameter("S3"             , S3);
					sReq.addParameter("R4"             , R4);
					sReq.addParameter("responseAppID"  , getSSO_AGENT_ID());
					sReq.addParameter("responseAppNM"  , getSSO_AGENT_NAME());
					sReq.addParameter("agtMainUrl"     ,getFULL_SSO_AGENT_MAIN_URL());
					sReq.addParameter("agtFailUrl"     ,getFULL_SSO_AGENT_ERROR_URL());
		        }
	    	}

        } catch (Exception e) {
			e.printStackTrace();
			Logger.info.println(this, e);
			ERROR_CODE = "AGT[00006] Exception : "+e;
		} finally {
			// The forward in this block runs whether or not an error code was set. ERROR_CODE goes
			// only to the log, never into sReq.
			StringBuffer sbLog = new StringBuffer();
			sbLog.append("\n");
			sbLog.append("*************************************************************").append("\n");
			sbLog.append("************** RESPONSE : GET SSO LEGACY DATA ***************").append("\n");
			sbLog.append("*************************************************************").append("\n");
			sbLog.append("* ERROR CODE   : "+ERROR_CODE).append("\n");
			sbLog.append("* STRING S2    : "+S2).append("\n");
			sbLog.append("* STRING S3    : "+S3).append("\n");
			sbLog.append("* STRING R4    : "+R4).append("\n");

			sbLog.append("* AGT NEXT URL : "+getSSO_AGENT_AUTH_URL()).append("\n");
			sbLog.append("* AGT MAIN URL : "+getFULL_SSO_AGENT_MAIN_URL()).append("\n");
			sbLog.append("* AGT FAIL URL : "+getFULL_SSO_AGENT_ERROR_URL()).append("\n");

			sbLog.append("* ARGV99       : "+ARGV99).append("\n");
			sbLog.append("* PARAMETER    : ").append("\n");

			String requestParamName = null;
			String requestParamValue = null;
			Enumeration enuParam = request.getParameterNames();
			while( enuParam.hasMoreElements() ) {
				requestParamName = (String)enuParam.nextElement();
				requestParamValue = StrUtil.NVL(request.getParameter(requestParamName));
				sbLog.append("\t["+requestParamName+" = "+requestParamValue+"] ").append("\n");
				// Every original parameter, R2 and R3 included, is also added to sReq after the
				// generated ones.
				sReq.addParameter(requestParamName, requestParamValue);
			}
			sbLog.append("*************************************************************").append("\n");
			Logger.info.println(this, sbLog.toString());

			RequestDispatcher dispatcher = request.getRequestDispatcher("/passni/jspIn/SSOLegacy.jsp");
			dispatcher.forward(sReq, response);
		}
    }


    //********************************************************************
    public void setLegacyData(HttpServletRequest request, HttpServletResponse response,String strAgtPrivateKey,String strSvrPublicKey)
    throws IOException, ServletException
    {
		String ERROR_CODE = "";

		String S4 = StrUtil.NVL(request.getParameter("S4"));
		String E3 = StrUtil.NVL(request.getParameter("E3"));
		String E4 = StrUtil.NVL(request.getParameter("E4"));
		String authDataLog = "";

		boolean bRet = false;

		HttpSession httpSession = request.getSession();
		// R4 comes from the session that getLegacyData filled. Without that earlier call in the
		// same session it is empty, and the flow stops with 10004.
		String sessionR4 = StrUtil.NVL(httpSession.getAttribute("R4"));

		try {
	    	// Checks run in the order S4, E3, E4, session R4, then keys, so only the first problem
	    	// is recorded.
	    	if( S4.equals("") ) {
	    		ERROR_CODE = "AGT[10001] PARAMETER S4 IS NULL";
	    	} else if( E3.equals("") ) {
	    		ERROR_CODE = "AGT[10002] PARAMETER E3 IS NULL";
	    	} else if( E4.equals("") ) {
	    		ERROR_CODE = "AGT[10003] PARAMETER E4 IS NULL";
	    	} else if( sessionR4.equals("")) {
	    		ERROR_CODE = "AGT[10004] SESSION R4 IS NULL";
		    } else if( StrUtil.NVL(strAgtPrivateKey).equals("") || StrUtil.NVL(strSvrPublicKey).equals("")) {
	    		ERROR_CODE = "AGT[10005] SSO_AGENT_PRI_KEY/SSO_AGENT_PUB_KEY IS NULL";
	    	} else {
	    		RSA rsa = new RSA();
	    		// S4 must be a signature over the session R4 under the server public key.
	    		bRet = rsa.SSA_Verify(sessionR4.getBytes(getSSO_CRYPTO_ENCODING()),strSvrPublicKey,S4);

		    	if( ! bRet) {
		    		ERROR_CODE = "AGT[10006] S4 VERIFY FAIL";
		    	} else {

					// getSecretKey opens E3 with the agent private key, and a null result counts
					// as failure.
					SecretKey secretKey = getSecretKey(E3, strAgtPrivateKey);

					if(secretKey == null) {
		    			ERROR_CODE = "AGT[10007] E3 DECODE FAIL";
		    		} else {

						String pE4 = getPlainData(E4,secretKey);
						String reqR4 = "";

		    			if( pE4.equals("")) {
		    				ERROR_CODE = "AGT[10008] E4 DECODE FAIL";
		    			} else if( pE4.length() < 40) {
		    				ERROR_CODE = "AGT[10009] REQUEST R4 INVALID";
		    			} else {
							reqR4 = pE4.substring(0,40);
							pE4 = pE4.substring(40);
				    		if(sessionR4.equals(reqR4)){
							    // The session id changes only after the R4 echo matches, before
							    // the secret key and JSON fields are stored. The servlet API keeps
							    // the same session object and its attributes under the new id.
							    request.changeSessionId();
							    httpSession.setAttribute("secretKey", secretKey);
							    Hashtable hE4 = JsonParse.parse(pE4);
							    Enumeration e = null;
							    String k = null;
							    String v = null;

							    e = hE4.keys();
							    while(e.hasMoreElements()){
							        k    = (String)e.nextElement();
							        v    = StrUtil.NVL((String)hE4.get(k));

							        // Each JSON field becomes a session attribute under its own
							        // name, so it replaces any attribute of that name, such as R4
							        // or secretKey.
							        httpSession.setAttribute(k, v);
							        authDataLog += "["+k+" = "+ v +"] ";
							    }
				    		} else {
				    			ERROR_CODE = "AGT[10010] REQUEST R4 INVALID";
				    		}
		    			}
		    		}
		    	}
	        }

		} catch (Exception e) {
			e.printStackTrace();
			Logger.info.println(this, e);
			ERROR_CODE = "AGT[10011] "+e;
		} finally {
			StringBuffer sbLog = new StringBuffer();
			sbLog.append("\n");
			sbLog.append("*************************************************************").append("\n");
			sbLog.append("************** RESPONSE : SET SSO LEGACY DATA ***************").append("\n");
			sbLog.append("*************************************************************").append("\n");
			sbLog.append("* ERROR CODE : "+ERROR_CODE).append("\n");
			sbLog.append("* SESSION R4 : "+sessionR4).append("\n");
			sbLog.append("* AUTH DATA  : "+authDataLog).append("\n");
			sbLog.append("* PARAMETER  : ").append("\n");
			String requestParamName = null;
			String requestParamValue = null;
			Enumeration enuParam = request.getParameterNames();
			while( enuParam.hasMoreElements() ) {
				requestParamName = (String)enuParam.nextElement();
				requestParamValue = StrUtil.NVL(request.getParameter(requestParamName));
				// Whatever the outcome, every request parameter is written to the session under
				// the sync prefix, and the server context URL is stored too.
				httpSession.setAttribute(getSYNC_SESSION_HEADER()+requestParamName, requestParamValue);
				sbLog.append("\t["+requestParamName+" = "+requestParamValue+"] ").append("\n");
			}

			httpSession.setAttribute("ssoServerContextUrl", getFULL_SSO_SERVER_CONTEXT_ROOT_URL());
			sbLog.append("\t[ssoServerContextUrl = "+getFULL_SSO_SERVER_CONTEXT_ROOT_URL()+"] ").append("\n");
			sbLog.append("*************************************************************").append("\n");
			Logger.info.println(this, sbLog.toString());

			// On success the user goes to the agent link URL by forward, or to loginProcess.jsp by
			// redirect. Any error redirects to the error URL with the code URL-encoded as UTF-8,
			// so "AGT[10006] S4 VERIFY FAIL" becomes "AGT%5B10006%5D+S4+VERIFY+FAIL".
			if( ERROR_CODE.equals("") ) {
				if(getSSO_AGENT_LINK_TYPE().toUpperCase().equals("FORWARD")) {
					RequestDispatcher dispatcher = request.getRequestDispatcher(getSSO_AGENT_LINK_URL());
					dispatcher.forward(request, response);
				} else {
		    		response.sendRedirect(getSSO_AGENT_CONTEXT_ROOT()+"/passni/jspIn/login/loginProcess.jsp");
		    	}
			} else {
				response.sendRedirect(getFULL_SSO_AGENT_ERROR_URL()+"?ERROR_CODE="+URLEncoder.encode(ERROR_CODE, "UTF-8"));
			}

			// clear R1 in the session
			httpSession.setAttribute("R1", "");
        }
    }
}
