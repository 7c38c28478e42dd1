/*
 * Servlet that routes each GET or POST to one handler, chosen by the "method" request parameter
 * and called by reflection with the request and response. init reads the agent and server RSA key
 * strings from KeyStorage into instance fields. Handlers pass those strings to SSOMgt for the
 * legacy-data steps, or hand sync steps to SYNCMgt. getPassword can replace the agent private key
 * at run time after checking a server signature, so later getLegacyData and setLegacyData calls
 * use the new key.
 */
package com.peltetor.app;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.common.util.StrUtil;
import com.peltetor.crypto.RSA;
import com.peltetor.crypto.cs.Cipher;
import com.peltetor.crypto.cs.Crypto;
import com.peltetor.crypto.cs.KeyStorage;
import com.peltetor.crypto.cs.RSAKeyPair;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.crypto.cs.SecretKeyGenrator;
import com.peltetor.framework.log.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SSOLegacy extends HttpServlet implements Serializable
{
    private static final long serialVersionUID = -4461615114196122340L;

    /**
     * These key strings are shared by every request this servlet instance handles. They stay empty
     * until init finds the matching pair, and getPassword may overwrite strAgtPrivateKey.
     */
    private String strAgtPrivateKey = "";
    private String strAgtPublicKey = "";
    private String strSvrPublicKey = "";

    // the handlers that the method parameter may name
    private static final String[] METHODS = {"forwardRedirect", "getLegacyData", "setLegacyData", "syncProcess", "getPassword"};

    //*********************************************************************
    public SSOLegacy() {
    }

    //*********************************************************************
    public void init() throws ServletException
    {
    	// Pairs are looked up by the RSAKeyPair class name plus a suffix: ".AGT" for the agent
    	// pair and ".SVR" for the server pair. Only the server's public key is kept.
    	KeyStorage keyStorage = KeyStorage.getInstance();

        RSAKeyPair agtRSAKeyPair = (RSAKeyPair) keyStorage.getKey(RSAKeyPair.class.getName() + ".AGT");

        RSAKeyPair svrRSAKeyPair = (RSAKeyPair) keyStorage.getKey(RSAKeyPair.class.getName() + ".SVR");

        // A missing pair leaves its fields as empty strings, which setLegacyData reports as error
        // 10005.
        if(agtRSAKeyPair != null) {
            strAgtPrivateKey = agtRSAKeyPair.getPrivateKey();
            strAgtPublicKey = agtRSAKeyPair.getPublicKey();
        }
        if(svrRSAKeyPair != null) {
            strSvrPublicKey = svrRSAKeyPair.getPublicKey();
        }
    }

    //***********************************************************
    //  SSO Legacy Link
    //***********************************************************
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        // doGet and doPost both delegate here, so either verb reaches the same dispatch.
        doController(request, response);
    }

    //***********************************************************
    //  SSO Legacy Link
    //***********************************************************
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        doController(request, response);
    }

    //***********************************************************
    public void doController(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        // Any value outside METHODS, including an absent parameter, makes getMethod throw and ends
        // in a 400 response.
        String method = StrUtil.NVL(request.getParameter("method"));

        Method handler = null;

        try
        {
            handler = getMethod(method);

            Object args[] = new Object[2];
            args[0] = request;
            args[1] = response;
            // Every handler takes (request, response), matching the types getMethod looks up.
            // invoke wraps an exception from the handler, and the generic catch rethrows it as a
            // ServletException.
            handler.invoke(this, args);

        } catch (NoSuchMethodException e)
        {
            // Only names rejected by getMethod land here, so unknown methods get 400 Bad Request
            // rather than a server error.
            Logger.info.println(this, e);
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ServletException(e);
        }
    }


    //***********************************************************
    protected Method getMethod(String name) throws NoSuchMethodException
    {
        // The name check runs before reflection, so only the five listed handlers can be reached
        // and inherited servlet methods cannot.
        if (!Arrays.asList(METHODS).contains(name))
            throw new NoSuchMethodException(name);

        Class c = getClass();
        HashMap methods = new HashMap();

        Class[] argTypes = new Class[2];
        argTypes[0] = HttpServletRequest.class;
        argTypes[1] = HttpServletResponse.class;

        synchronized (methods)
        {
            Method method = (Method) methods.get(name);
            if (method == null)
            {
                // Class.getMethod finds public methods only, matched on the exact
                // (HttpServletRequest, HttpServletResponse) parameter types.
                method = c.getMethod(name, argTypes);
                methods.put(name, method);
            }
            return method;
        }
    }



    //***********************************************************
    // [1] Agent 최초 링크 요청
    //***********************************************************
    public void forwardRedirect(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
    	// Step 1: SSOMgt copies the request parameters into the session and sends the browser to
    	// the agent auth URL.
    	new SSOMgt().forwardRedirect(request, response);
    }

    //***********************************************************
    // [2] SERVER 기본 인증 정보
    //***********************************************************
	public void getLegacyData(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// Step 2: SSOMgt signs the incoming R2 and R3 with the agent private key.
		new SSOMgt().getLegacyData(request, response, strAgtPrivateKey, strAgtPublicKey);
    }

    //***********************************************************
    // [4] Auth Data 정보
    //***********************************************************
	public void setLegacyData(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// Step 4: SSOMgt checks S4 with the server public key and opens E3 with the agent private
		// key.
		new SSOMgt().setLegacyData(request, response, strAgtPrivateKey, strSvrPublicKey);
    }

    //***********************************************************
    // [5] 후처리 (LOGIN PROCESS)
    //***********************************************************
    public void syncProcess(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        String viewPage = StrUtil.NVL(request.getParameter("viewPage"));

        // The value SYNC_09_URL selects optionRedirect. Every other value, including an empty one,
        // goes to syncProcess.
        if( "SYNC_09_URL".equals(viewPage) ) {
        	new SYNCMgt().optionRedirect(request, response);
        } else {
        	new SYNCMgt().syncProcess(request, response);
        }
    }


    //********************************************************************
    //  Agent 비밀번호 변경 URL
    //********************************************************************
	public void getPassword(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

        // The handler acts only when SSO_AGENT_PASSWORD_TYPE is exactly "2". Any other value is
        // just logged as not listening.
        String passwordType = StrUtil.NVL(ConfigMgt.getInstance().getValue("SSO_AGENT_PASSWORD_TYPE"));

	if(passwordType.equals("2")) {

        	String ERROR_CODE = "";
        	String R0 = StrUtil.NVL(request.getParameter("R0"));
        	String S0 = StrUtil.NVL(request.getParameter("S0"));

		ConfigMgt configMgt = ConfigMgt.getInstance();

        	// R0 and S0 must both be present, and only the first missing one is reported. S0 must
        	// then verify as a signature over R0, encoded with SSO_CRYPTO_ENCODING, under the
        	// server public key.
        	if( R0.equals("") ) {
        		ERROR_CODE = "PARAMETER R0 IS NULL";
        	} else if( S0.equals("") ) {
        		ERROR_CODE = "PARAMETER S0 IS NULL";
        	} else {

			boolean bSSAVerify = false;

			RSA rsa = new RSA();

			bSSAVerify = rsa.SSA_Verify(R0.getBytes(configMgt.getValue("SSO_CRYPTO_ENCODING")),strSvrPublicKey,S0);

			if( !bSSAVerify) {
				ERROR_CODE = "SERVER REQUEST S0 VERIFY FAIL";
			}
        	}

		///////////////////////////////////////////////////////
        	StringBuffer sbLog = new StringBuffer();
        	sbLog.append("\n");
        	sbLog.append("*************************************************************").append("\n");
        	sbLog.append("********* SSO SERVER RESTART : GET SYSTEM PASSWORD **********").append("\n");
        	sbLog.append("*************************************************************").append("\n");
        	sbLog.append("* ERROR CODE : "+ERROR_CODE).append("\n");
        	sbLog.append("* R0         : "+R0).append("\n");
        	sbLog.append("* S0         : "+S0).append("\n");
        	sbLog.append("*************************************************************").append("\n");
        	Logger.info.println(this, sbLog);
        	///////////////////////////////////////////////////////

		if( ERROR_CODE.equals("") ) {

			PasswordMgt passwordMgt = new PasswordMgt();
			// The password from PasswordMgt.getPassword(2) decrypts the encrypted agent private
			// key held in SSO_AGENT_PRI_KEY. An empty password skips decryption and is logged
			// instead.
			String password = StrUtil.NVL(passwordMgt.getPassword(2));
			String privateKey = password.equals("") ? "" : StrUtil.NVL(decPrivateKey(configMgt.getValue("SSO_AGENT_PRI_KEY"),password));

			if( password.equals("")) {
				Logger.info.println(this,"GET PASSWORD IS NULL");
			} else if( privateKey.equals("")) {
				Logger.info.println(this,"AGENT PRIVATE KEY DECRYPT FAIL");
			} else {
				// Replacing the field affects every later request on this servlet instance,
				// because steps 2 and 4 read strAgtPrivateKey on each call.
				strAgtPrivateKey = privateKey;

				///////////////////////////////////////////////////////
				sbLog = new StringBuffer();
				sbLog.append("\n");
				sbLog.append("*************************************************************").append("\n");
				sbLog.append("* AGENT PRIVATE KEY CHANGE !!").append("\n");
				sbLog.append("*************************************************************").append("\n");
				Logger.info.println(this, sbLog);
				///////////////////////////////////////////////////////
			}
                }
        } else {
        	Logger.info.println(this,"SSO_AGENT_PASSWORD_TYPE is "+passwordType+" ( GetPassword Not Listening Status )");
        }
    }

    //********************************************************************
    //  SYSTEM Private Key Decrypt
    //********************************************************************
    static String decPrivateKey(String encPrivateKey, String inputPassword) {

    	// SecretKeyGenrator derives the key, the IV and the MAC key from the password, and
    	// Cipher.decrypt uses all three on the encrypted key string.
    	Cipher cipher = new Cipher();

    	SecretKeyGenrator keyGen = new SecretKeyGenrator();

    	SecretKey secretKey = keyGen.generateKey(inputPassword);

    	String pAgtPrivateKey = "";
    	byte bAgtPrivateKey[] = cipher.decrypt(encPrivateKey, secretKey.getKey(), secretKey.getIv(), secretKey.getMacKey());

    	// The bytes are decoded with Crypto's configured encoding. Any failure here, such as a
    	// null result from decrypt, yields an empty string, which getPassword logs as a decrypt
    	// failure.
    	try{
    		pAgtPrivateKey = StrUtil.NVL(new String(bAgtPrivateKey, Crypto.getInstance().getEncodingType()));
    	}catch(Exception e){
		e.printStackTrace();
    		pAgtPrivateKey = "";
    	}

        return pAgtPrivateKey;
    }

}
