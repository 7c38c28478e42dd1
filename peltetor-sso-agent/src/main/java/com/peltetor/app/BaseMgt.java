/*
 * Loads a fixed set of SSO server, agent, sync, install, crypto and logging settings from the
 * ConfigMgt singleton each time an instance is built, and exposes them through getters. Five
 * setters let a caller override the two charsets, both protocols and one sync URL on a single
 * instance. The FULL_ getters build absolute URLs from protocol, domain, port and context root,
 * then append a relative page path. getSecretKey turns a hex-encoded encrypted key into a
 * SecretKey, which getPlainData then uses to decrypt and decode a payload, so those two are called
 * in that order.
 */
package com.peltetor.app;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.common.util.StrUtil;
import com.peltetor.crypto.cs.Cipher;
import com.peltetor.crypto.cs.Crypto;
import com.peltetor.crypto.cs.Hex;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.framework.log.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class BaseMgt implements Serializable {
	
	private static final long serialVersionUID = 6549839175595230110L;
	
    /**
     * Every field initializer below reads from this reference, and Java runs field initializers in
     * textual order, so this declaration must stay above them or they would dereference null.
     */
    private ConfigMgt configMgt = ConfigMgt.getInstance();

    /**
     * Each value is read once, at construction, and held in the field; later calls return that
     * held value rather than asking ConfigMgt again.
     */
    private String SSO_SERVER_ID = configMgt.getValue("SSO_SERVER_ID");
    private String SSO_SERVER_NAME = configMgt.getValue("SSO_SERVER_NAME");
    private String SSO_SERVER_VERSION = configMgt.getValue("SSO_SERVER_VERSION");
    private String SSO_SERVER_LICENSE = configMgt.getValue("SSO_SERVER_LICENSE");
    private String SSO_SERVER_DOMAIN = configMgt.getValue("SSO_SERVER_DOMAIN");
    private String SSO_SERVER_IP = configMgt.getValue("SSO_SERVER_IP");
    private String SSO_SERVER_PORT = configMgt.getValue("SSO_SERVER_PORT");
    private String SSO_SERVER_CONTEXT_ROOT = configMgt.getValue("SSO_SERVER_CONTEXT_ROOT");
    private String SSO_SERVER_LOGIN_INIT_URL = configMgt.getValue("SSO_SERVER_LOGIN_INIT_URL");
    private String SSO_SERVER_PASSWORD_URL = configMgt.getValue("SSO_SERVER_PASSWORD_URL");
    private String SSO_SERVER_SESSION_CHECK_TYPE = configMgt.getValue("SSO_SERVER_SESSION_CHECK_TYPE");
    private String SSO_SERVER_SESSION_CHECK_TIME = configMgt.getValue("SSO_SERVER_SESSION_CHECK_TIME");

    private String SSO_AGENT_ID = configMgt.getValue("SSO_AGENT_ID");
    private String SSO_AGENT_NAME = configMgt.getValue("SSO_AGENT_NAME");
    private String SSO_AGENT_VERSION = configMgt.getValue("SSO_AGENT_VERSION");
    private String SSO_AGENT_LICENSE = configMgt.getValue("SSO_AGENT_LICENSE");
    private String SSO_AGENT_DOMAIN = configMgt.getValue("SSO_AGENT_DOMAIN");
    private String SSO_AGENT_IP = configMgt.getValue("SSO_AGENT_IP");
    private String SSO_AGENT_PORT = configMgt.getValue("SSO_AGENT_PORT");
    private String SSO_AGENT_CONTEXT_ROOT = configMgt.getValue("SSO_AGENT_CONTEXT_ROOT");
    private String SSO_AGENT_INIT_URL = configMgt.getValue("SSO_AGENT_INIT_URL");
    private String SSO_AGENT_LOGIN_URL = configMgt.getValue("SSO_AGENT_LOGIN_URL");
    private String SSO_AGENT_AUTH_URL = configMgt.getValue("SSO_AGENT_AUTH_URL");
    private String SSO_AGENT_MAIN_URL = configMgt.getValue("SSO_AGENT_MAIN_URL");
    private String SSO_AGENT_ERROR_URL = configMgt.getValue("SSO_AGENT_ERROR_URL");
    private String SSO_AGENT_LINK_URL = configMgt.getValue("SSO_AGENT_LINK_URL");
    private String SSO_AGENT_LINK_TYPE = configMgt.getValue("SSO_AGENT_LINK_TYPE");
    private String SSO_AGENT_PASSWORD_TYPE = configMgt.getValue("SSO_AGENT_PASSWORD_TYPE");
    
    private String SYNC_00_URL = configMgt.getValue("SYNC_00_URL");
    private String SYNC_01_URL = configMgt.getValue("SYNC_01_URL");
    private String SYNC_02_URL = configMgt.getValue("SYNC_02_URL");
    private String SYNC_03_URL = configMgt.getValue("SYNC_03_URL");
    private String SYNC_04_URL = configMgt.getValue("SYNC_04_URL");
    private String SYNC_05_URL = configMgt.getValue("SYNC_05_URL");
    private String SYNC_06_URL = configMgt.getValue("SYNC_06_URL");
    private String SYNC_07_URL = configMgt.getValue("SYNC_07_URL");

    private String SSO_AGENT_INSTALL_ROOT_PATH = configMgt.getValue("SSO_AGENT_INSTALL_ROOT_PATH");
    
    private String SSO_AGENT_INSTALL_FILE_LIST = configMgt.getValue("SSO_AGENT_INSTALL_FILE_LIST");

    private String SSO_CRYPTO_ALGORITHM = configMgt.getValue("SSO_CRYPTO_ALGORITHM");
    private String SSO_CRYPTO_DIGEST = configMgt.getValue("SSO_CRYPTO_DIGEST");
    private String SSO_CRYPTO_RSASIZE = configMgt.getValue("SSO_CRYPTO_RSASIZE");
    private String SSO_CRYPTO_LOCALE = configMgt.getValue("SSO_CRYPTO_LOCALE");
    private String SSO_CRYPTO_ENCODING = configMgt.getValue("SSO_CRYPTO_ENCODING");
    private String SSO_CRYPTO_CHARSET = configMgt.getValue("SSO_CRYPTO_CHARSET");

    private String SSO_CRYPTO_LOG_PATH = configMgt.getValue("SSO_CRYPTO_LOG_PATH");
    private String SSO_CRYPTO_LOGGER_CLASS = configMgt.getValue("SSO_CRYPTO_LOGGER_CLASS");
    private String SSO_CRYPTO_LOG_LEVEL_SYS = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_SYS");
    private String SSO_CRYPTO_LOG_LEVEL_ERR = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_ERR");
    private String SSO_CRYPTO_LOG_LEVEL_WARN = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_WARN");
    private String SSO_CRYPTO_LOG_LEVEL_INFO = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_INFO");
    private String SSO_CRYPTO_LOG_LEVEL_DEBUG = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_DEBUG");
    private String SSO_CRYPTO_LOG_LEVEL_AUTOFLUSH = configMgt.getValue("SSO_CRYPTO_LOG_LEVEL_AUTOFLUSH");
    /**
     * Unlike its neighbours this value is fixed in code rather than read from configuration.
     */
    private String SYNC_SESSION_HEADER = "com.peltetor.common.";
    
    private String SSO_AGENT_CHARSET_1 = configMgt.getValue("SSO_AGENT_CHARSET_1");
    private String SSO_AGENT_CHARSET_2 = configMgt.getValue("SSO_AGENT_CHARSET_2");
    
    private String SSO_AGENT_PROTOCOL = configMgt.getValue("SSO_AGENT_PROTOCOL");
    private String SSO_SERVER_PROTOCOL = configMgt.getValue("SSO_SERVER_PROTOCOL");
    
    public String getSYNC_07_URL() { return this.SYNC_07_URL;}
    
	/**
	 * Setters change only this instance; other instances keep the value they read from ConfigMgt.
	 */
	public void setSYNC_07_URL(String sYNC_07URL) { this.SYNC_07_URL = sYNC_07URL; }
	
	public String getSSO_AGENT_CHARSET_1() { return this.SSO_AGENT_CHARSET_1;}
	
	public void setSSO_AGENT_CHARSET_1(String sSOAGENTCHARSET_1) {this.SSO_AGENT_CHARSET_1 = sSOAGENTCHARSET_1;}
	
	public String getSSO_AGENT_CHARSET_2() { return this.SSO_AGENT_CHARSET_2;}
	
	public void setSSO_AGENT_CHARSET_2(String sSOAGENTCHARSET_2) {this.SSO_AGENT_CHARSET_2 = sSOAGENTCHARSET_2;}
	
	public String getSSO_AGENT_PROTOCOL() { return this.SSO_AGENT_PROTOCOL;}
	
	public void setSSO_AGENT_PROTOCOL(String sSOAGENTPROTOCOL) { this.SSO_AGENT_PROTOCOL = sSOAGENTPROTOCOL; }
	
	public String getSSO_SERVER_PROTOCOL() { return this.SSO_SERVER_PROTOCOL; }
	
	public void setSSO_SERVER_PROTOCOL(String sSOSERVERPROTOCOL) { this.SSO_SERVER_PROTOCOL = sSOSERVERPROTOCOL;}

	/**
	 * Hex-decodes E1 to raw bytes and decrypts them with the agent's private key string; the
	 * decrypted bytes become the SecretKey. Returns null when decryption yields null, so callers
	 * must check the result before passing it to getPlainData.
	 */
	public SecretKey getSecretKey(String E1, String strAgtPrivateKey) {
		Cipher cipher = new Cipher();
		SecretKey secretKey = null;
		byte[] bHexDecE1 = Hex.decode(E1);
		byte[] bSecretKey = cipher.decrypt(bHexDecE1, strAgtPrivateKey);
		if (bSecretKey != null) {
			secretKey = new SecretKey(bSecretKey);
		}
		return secretKey;
	}

	/**
	 * Returns the decrypted text of E2, or "" in three cases: StrUtil.NVL(E2) is empty, decryption
	 * returns null, or the encoding name is rejected. A null secretKey with a non-empty E2 throws
	 * NullPointerException at the decrypt call.
	 */
	public String getPlainData(String E2, SecretKey secretKey) {
		String pE2 = "";
		if (!StrUtil.NVL(E2).equals("")) {
			Cipher cipher = new Cipher();
			// The key, IV and MAC key all come from the one SecretKey, normally the one built by
			// getSecretKey from the same exchange.
			byte[] bE2 = cipher.decrypt(E2, secretKey.getKey(), secretKey.getIv(), secretKey.getMacKey());
			if (bE2 != null) {
				try {
					// The charset comes from the Crypto singleton's encoding type, not from
					// SSO_CRYPTO_CHARSET here, so it must match whatever the sender used to encode
					// the text.
					pE2 = StrUtil.NVL(new String(bE2, Crypto.getInstance().getEncodingType()));
				} catch (UnsupportedEncodingException e) {
					// On failure the error is printed and logged, and pE2 stays "".
					e.printStackTrace();
					Logger.info.println(this, e);
				}
			}// if
		}// if
		return pE2;
	}// getPlainData

    /**
     * Static, so it can be read without an instance.
     */
    public static long getSerialVersionUID() { return serialVersionUID;}

    public ConfigMgt getConfigMgt() { return configMgt;}

    public String getSSO_SERVER_ID() { return SSO_SERVER_ID;}

    public String getSSO_SERVER_NAME() { return SSO_SERVER_NAME;}

    public String getSSO_SERVER_VERSION() { return SSO_SERVER_VERSION;}

    public String getSSO_SERVER_LICENSE() { return SSO_SERVER_LICENSE;}

    public String getSSO_SERVER_DOMAIN() { return SSO_SERVER_DOMAIN;}

    public String getSSO_SERVER_IP() { return SSO_SERVER_IP;}

    public String getSSO_SERVER_PORT() { return SSO_SERVER_PORT;}

    public String getSSO_SERVER_CONTEXT_ROOT() { return SSO_SERVER_CONTEXT_ROOT;}
    
    public String getFULL_SSO_SERVER_CONTEXT_ROOT_URL() {
		return SSO_SERVER_PROTOCOL
							+ SSO_SERVER_DOMAIN
							+ ("80".equals(SSO_SERVER_PORT) ? "" : ":" + SSO_SERVER_PORT)
							+ ("/".equals(SSO_SERVER_CONTEXT_ROOT) ? "" : SSO_SERVER_CONTEXT_ROOT);
	}

    public String getSSO_SERVER_LOGIN_INIT_URL() { return SSO_SERVER_LOGIN_INIT_URL;}
    
    public String getFULL_SSO_SERVER_LOGIN_INIT_URL() {
		return getFULL_SSO_SERVER_CONTEXT_ROOT_URL() + SSO_SERVER_LOGIN_INIT_URL;
	}

	public String getSSO_SERVER_PASSWORD_URL() { return SSO_SERVER_PASSWORD_URL;}
	
	/**
	 * Follows the same joining rule as the login-init URL, with the password path appended.
	 */
	public String getFULL_SSO_SERVER_PASSWORD_URL() {
		return getFULL_SSO_SERVER_CONTEXT_ROOT_URL() + SSO_SERVER_PASSWORD_URL;
	}
    
	public String getSSO_SERVER_SESSION_CHECK_TYPE() { return SSO_SERVER_SESSION_CHECK_TYPE;}

	public String getSSO_SERVER_SESSION_CHECK_TIME() { return SSO_SERVER_SESSION_CHECK_TIME;}

	public String getSSO_AGENT_ID() { return SSO_AGENT_ID;}

	public String getSSO_AGENT_NAME() { return SSO_AGENT_NAME;}

	public String getSSO_AGENT_VERSION() { return SSO_AGENT_VERSION;}

	public String getSSO_AGENT_LICENSE() { return SSO_AGENT_LICENSE;}

	public String getSSO_AGENT_DOMAIN() { return SSO_AGENT_DOMAIN;}

	public String getSSO_AGENT_IP() { return SSO_AGENT_IP;}

	public String getSSO_AGENT_PORT() { return SSO_AGENT_PORT;}

	public String getSSO_AGENT_CONTEXT_ROOT() { return SSO_AGENT_CONTEXT_ROOT;}

	public String getSSO_AGENT_LOGIN_URL() { return SSO_AGENT_LOGIN_URL;}
	
	/**
	 * All FULL_ agent page URLs build on getFULL_SSO_AGENT_CONTEXT_ROOT_URL, so an override
	 * through setSSO_AGENT_PROTOCOL changes every one of them.
	 */
	public String getFULL_SSO_AGENT_LOGIN_URL() {
		return getFULL_SSO_AGENT_CONTEXT_ROOT_URL() + SSO_AGENT_LOGIN_URL;
	}

	public String getSSO_AGENT_INIT_URL() { return SSO_AGENT_INIT_URL;}
	
	public String getFULL_SSO_AGENT_INIT_URL() {
		return getFULL_SSO_AGENT_CONTEXT_ROOT_URL() + SSO_AGENT_INIT_URL;
	}

	public String getSSO_AGENT_AUTH_URL() { return SSO_AGENT_AUTH_URL;}

	public String getSSO_AGENT_MAIN_URL() { return SSO_AGENT_MAIN_URL;}
	
	public String getFULL_SSO_AGENT_MAIN_URL() {
		return getFULL_SSO_AGENT_CONTEXT_ROOT_URL() + SSO_AGENT_MAIN_URL;
	}

	public String getSSO_AGENT_ERROR_URL() { return SSO_AGENT_ERROR_URL;}
	
	public String getFULL_SSO_AGENT_ERROR_URL() {
		return getFULL_SSO_AGENT_CONTEXT_ROOT_URL() + SSO_AGENT_ERROR_URL;
	}

	public String getSSO_AGENT_LINK_URL() { return SSO_AGENT_LINK_URL;}
	
	public String getFULL_SSO_AGENT_CONTEXT_ROOT_URL() {
		return getSSO_AGENT_PROTOCOL() + SSO_AGENT_DOMAIN
				+ ("80".equals(SSO_AGENT_PORT)?"":":" + SSO_AGENT_PORT)
				+ ("/".equals(SSO_AGENT_CONTEXT_ROOT)?"":SSO_AGENT_CONTEXT_ROOT);
	}
	
	/**
	 * Appends the link path to the agent base URL; SSO_AGENT_LINK_TYPE is not used in building it.
	 */
	public String getFULL_SSO_AGENT_LINK_URL() {
		return getFULL_SSO_AGENT_CONTEXT_ROOT_URL() + SSO_AGENT_LINK_URL;
	}

	public String getSSO_AGENT_LINK_TYPE() { return SSO_AGENT_LINK_TYPE;}

	public String getSSO_AGENT_PASSWORD_TYPE() { return SSO_AGENT_PASSWORD_TYPE;}

	/**
	 * The sync URLs are returned as configured, with no protocol or host added, unlike the FULL_
	 * getters.
	 */
	public String getSYNC_00_URL() { return SYNC_00_URL;}

	public String getSYNC_01_URL() { return SYNC_01_URL;}

	public String getSYNC_02_URL() { return SYNC_02_URL;}

	public String getSYNC_03_URL() { return SYNC_03_URL;}

	public String getSYNC_04_URL() { return SYNC_04_URL;}

	public String getSYNC_05_URL() { return SYNC_05_URL;}
	
	public String getSYNC_06_URL() { return SYNC_06_URL;}
	
	/**
	 * The install path and file list are returned as raw configuration strings; nothing here
	 * splits or checks them.
	 */
	public String getSSO_AGENT_INSTALL_ROOT_PATH() { return SSO_AGENT_INSTALL_ROOT_PATH;}

	public String getSSO_AGENT_INSTALL_FILE_LIST() { return SSO_AGENT_INSTALL_FILE_LIST;}

	/**
	 * The crypto settings are plain strings; no number or algorithm name is parsed or validated
	 * here.
	 */
	public String getSSO_CRYPTO_ALGORITHM() { return SSO_CRYPTO_ALGORITHM;}

	public String getSSO_CRYPTO_DIGEST() { return SSO_CRYPTO_DIGEST;}

	public String getSSO_CRYPTO_RSASIZE() { return SSO_CRYPTO_RSASIZE;}

	public String getSSO_CRYPTO_LOCALE() { return SSO_CRYPTO_LOCALE;}

	public String getSSO_CRYPTO_ENCODING() { return SSO_CRYPTO_ENCODING;}

	public String getSSO_CRYPTO_CHARSET() { return SSO_CRYPTO_CHARSET;}

	public String getSSO_CRYPTO_LOG_PATH() { return SSO_CRYPTO_LOG_PATH;}

	public String getSSO_CRYPTO_LOGGER_CLASS() { return SSO_CRYPTO_LOGGER_CLASS;}

	/**
	 * Returns the fixed prefix set at declaration, the same for every instance.
	 */
	public String getSYNC_SESSION_HEADER() { return SYNC_SESSION_HEADER;}

	/**
	 * The log-level values are returned unparsed, so any conversion to flags or levels is left to
	 * the caller.
	 */
	public String getSSO_CRYPTO_LOG_LEVEL_AUTOFLUSH() { return SSO_CRYPTO_LOG_LEVEL_AUTOFLUSH;}

	public String getSSO_CRYPTO_LOG_LEVEL_DEBUG() { return SSO_CRYPTO_LOG_LEVEL_DEBUG;}

	public String getSSO_CRYPTO_LOG_LEVEL_ERR() { return SSO_CRYPTO_LOG_LEVEL_ERR;}

	public String getSSO_CRYPTO_LOG_LEVEL_INFO() { return SSO_CRYPTO_LOG_LEVEL_INFO;}

	public String getSSO_CRYPTO_LOG_LEVEL_SYS() { return SSO_CRYPTO_LOG_LEVEL_SYS;}

	public String getSSO_CRYPTO_LOG_LEVEL_WARN() {return SSO_CRYPTO_LOG_LEVEL_WARN;}
}// 클래스
