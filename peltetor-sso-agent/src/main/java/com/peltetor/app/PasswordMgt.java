package com.peltetor.app;

import com.peltetor.framework.log.Logger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the SSO server's password URL: fetches the agent's password.
 */
public class PasswordMgt extends BaseMgt {

	private static final long serialVersionUID = -2389004532211853712L;

	public PasswordMgt() {
	}

	/**
	 * @param passwordType
	 * @return the password the SSO server answers, "" when it cannot be reached
	 */
	public String getPassword(int passwordType) {
		String password = "";
		InputStream is = null;

		try {
			String url = getFULL_SSO_SERVER_PASSWORD_URL()
					+ "?responseAppID=" + URLEncoder.encode(getSSO_AGENT_ID(), "UTF-8")
					+ "&passwordType=" + passwordType;

			is = new URL(url).openStream();

			// The body is read whole and trimmed, so a trailing newline or space from the server
			// never becomes part of the password.
			password = new String(is.readAllBytes(), "UTF-8").trim();
		} catch (Exception e) {
			// Any failure (URL, network or encoding) ends here, so callers only ever see "" and
			// treat it as no password.
			Logger.err.println(this, "GET PASSWORD FAIL - " + e);
			password = "";
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ioex) {
			}
		}

		return password;
	}
}
