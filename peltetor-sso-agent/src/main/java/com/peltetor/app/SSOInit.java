/*
 * Servlet start-up that loads the settings, initialises Crypto and fills KeyStorage. It stores a
 * freshly generated secret key, the agent's RSA pair under ".AGT" and the server's public key
 * under ".SVR". The agent's private key is kept encrypted in the settings and is opened with a
 * password fetched from the SSO server.
 */
package com.peltetor.app;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.common.util.StrUtil;
import com.peltetor.crypto.cs.Crypto;
import com.peltetor.crypto.cs.KeyStorage;
import com.peltetor.crypto.cs.RSAKeyPair;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.crypto.cs.SecretKeyGenrator;
import com.peltetor.framework.log.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * The agent's start (load-on-startup 1): loads the settings, initialises the crypto module
 * and registers in KeyStorage the keys that SSOLegacy, Cipher and Digest look up.
 */
public class SSOInit extends HttpServlet
{
    private static final long serialVersionUID = 3958205771628436915L;

    //*********************************************************************
    public void init() throws ServletException
    {
        // Loaded first, since every later step reads its values.
        ConfigMgt configMgt = ConfigMgt.getInstance(getServletConfig());

        Crypto.getInstance();

        KeyStorage keyStorage = KeyStorage.getInstance();

        keyStorage.add(SecretKey.class.getName(), new SecretKeyGenrator().generateKey());

        String privateKey = "";
        // The password type becomes 0 when the setting is missing or not a number.
        String password = StrUtil.NVL(new PasswordMgt().getPassword(StrUtil.NVLtint(configMgt.getValue("SSO_AGENT_PASSWORD_TYPE"))));

        // Without a password the private key stays "", so the ".AGT" pair is registered with an
        // empty private key.
        if( password.equals("")) {
            Logger.info.println(this, "GET PASSWORD IS NULL");
        } else {
            privateKey = SSOLegacy.decPrivateKey(configMgt.getValue("SSO_AGENT_PRI_KEY"), password);
        }

        RSAKeyPair agtRSAKeyPair = new RSAKeyPair();
        agtRSAKeyPair.setPrivateKey(privateKey);
        agtRSAKeyPair.setPublicKey(configMgt.getValue("SSO_AGENT_PUB_KEY"));
        keyStorage.add(RSAKeyPair.class.getName() + ".AGT", agtRSAKeyPair);

        // Only the server's public key is known here, so no private key is set.
        RSAKeyPair svrRSAKeyPair = new RSAKeyPair();
        svrRSAKeyPair.setPublicKey(configMgt.getValue("SSO_SERVER_PUB_KEY"));
        keyStorage.add(RSAKeyPair.class.getName() + ".SVR", svrRSAKeyPair);
    }
}
