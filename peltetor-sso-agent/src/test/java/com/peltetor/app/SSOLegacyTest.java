/*
 * Runs SSOLegacy against a local HTTP server that answers the agent's password requests, with an
 * RSA key pair acting as the SSO server. start copies the agent's properties into a temporary file
 * with this server's port and public key, runs SSOInit on it and then initialises one shared
 * SSOLegacy. Each test builds a POST with a method parameter and calls doPost directly. It reads
 * the outcome from the mock response, the session and the static field forwarded, which the
 * request's dispatcher sets to whatever request the servlet forwards.
 */
package com.peltetor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peltetor.common.util.MessageCipher;
import com.peltetor.crypto.RSA;
import com.peltetor.crypto.cs.Cipher;
import com.peltetor.crypto.cs.Hex;
import com.peltetor.crypto.cs.KeyStorage;
import com.peltetor.crypto.cs.RSAKeyPair;
import com.peltetor.crypto.cs.RandomGenerator;
import com.peltetor.crypto.cs.SecretKey;
import com.peltetor.crypto.jni.PniccJNI;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockRequestDispatcher;
import org.springframework.mock.web.MockServletConfig;

public class SSOLegacyTest {
	/**
	 * The default answer of the password endpoint; SSOInit decrypts SSO_AGENT_PRI_KEY with
	 * whatever that endpoint returns.
	 */
	private static final String AGENT_PASSWORD = "peltetor-agent-2026";
	private static final String USER = "{\"userId\":\"hong\",\"userNm\":\"홍길동\"}";

	private static final Properties settings = new Properties();
	/**
	 * volatile because the HTTP server's handler thread reads it while a test thread changes it.
	 */
	private static volatile String servedPassword = AGENT_PASSWORD;
	private static HttpServer passwordServer;
	private static RSA server;
	private static SSOLegacy legacy;
	/**
	 * The dispatcher in request sets this field and it keeps the last forwarded request across
	 * calls, so a test must read it right after the call it checks.
	 */
	private static ServletRequest forwarded;

	// the agent's settings, with this test's SSO server: its password URL and its public key
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is then written into SSO_SERVER_PORT.
		passwordServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		passwordServer.createContext("/password", exchange -> {
			// The body is the current password, sent with its exact length.
			byte[] body = servedPassword.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		passwordServer.start();
		server = new RSA(2048);

		try (InputStream is = new FileInputStream("src/main/webapp/WEB-INF/passni/config/pni-sp-config.properties")) {
			settings.load(is);
		}
		settings.setProperty("SSO_SERVER_PORT", String.valueOf(passwordServer.getAddress().getPort()));
		// The agent checks the server's signatures against this key, so S0 and S4 made with
		// server's private key can pass.
		settings.setProperty("SSO_SERVER_PUB_KEY", server.get_Pubkey());
		// getLegacyDataSignsR2AndR3AndMakesR4 expects agtMainUrl to start with this protocol.
		settings.setProperty("SSO_AGENT_PROTOCOL", "https://");
		// The settings go to a temporary copy whose path becomes the "config" init parameter, so
		// the original file is left unchanged.
		File file = File.createTempFile("pni-sp-config", ".properties");
		file.deleteOnExit();
		try (OutputStream os = new FileOutputStream(file)) {
			settings.store(os, null);
		}

		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("config", file.getPath());
		// SSOInit runs first so that KeyStorage holds the keys when SSOLegacy.init runs; the
		// restarted servlet in getPasswordReopensThePrivateKeyOnTheServersCall shows that init
		// takes the ".AGT" pair found in KeyStorage at that moment.
		new SSOInit().init(config);
		legacy = new SSOLegacy();
		legacy.init(new MockServletConfig());
	}

	@AfterClass
	public static void stop() {
		passwordServer.stop(0);
	}

	private static MockHttpServletRequest request(MockHttpSession session, String method, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/SSOLegacy") {
			public RequestDispatcher getRequestDispatcher(String path) {
				return new MockRequestDispatcher(path) {
					// The request the servlet forwards, which can carry parameters the servlet
					// added such as S2 and R4, is kept before the normal forward.
					public void forward(ServletRequest req, ServletResponse res) {
						forwarded = req;
						super.forward(req, res);
					}
				};
			}
		};
		request.setSession(session);
		request.addParameter("method", method);
		// params are name-value pairs; an odd count leaves the last name without a value and
		// throws.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	private static MockHttpServletResponse call(SSOLegacy servlet, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.doPost(request, response);
		return response;
	}

	private static boolean signs(SSOLegacy servlet) throws Exception {
		call(servlet, request(new MockHttpSession(), "getLegacyData", "R2", "R2VALUE", "R3", "R3VALUE"));
		// A present S2 means the servlet holds a private key it can sign with.
		return forwarded.getParameter("S2") != null;
	}

	private static MockHttpSession sessionWithR4(String R4) {
		MockHttpSession session = new MockHttpSession();
		// R4 as getLegacyData leaves it in the session, ready for the server's answer.
		session.setAttribute("R4", R4);
		return session;
	}

	// the SSO server's answer: S4 its signature of signedR4, E3 the secret key, E4 prefixR4 then the user data
	private static MockHttpServletRequest serverAnswer(MockHttpSession session, byte[] secretKey, String signedR4, String prefixR4) throws Exception {
		// The secret key travels OAEP-encrypted with SHA-256 under the agent's public key, as hex.
		String E3 = Hex.encode(new RSA().OAEP_Encrypt(secretKey, settings.getProperty("SSO_AGENT_PUB_KEY"), PniccJNI.HASHTYPE_SHA256));
		SecretKey key = new SecretKey(secretKey);
		// The user data is encrypted with ARIA-256 and a SHA-256 MAC, using the key, IV and MAC
		// key of a SecretKey built on the same bytes that E3 carries.
		String E4 = new PniccJNI().BCipher_Encrypt2_mac(PniccJNI.BCIPHERTYPE_ARIA256, PniccJNI.HASHTYPE_SHA256, (prefixR4 + USER).getBytes("UTF-8"),
				key.getKey(), key.getIv(), key.getMacKey());
		return request(session, "setLegacyData", "S4", server.SSA_Sign(signedR4.getBytes("UTF-8"), server.get_Prikey()), "E3", E3, "E4", E4);
	}

	private static void assertRedirectsWith(String code, MockHttpServletRequest request) throws Exception {
		String location = call(legacy, request).getRedirectedUrl();
		// The code is compared URL-encoded because the redirect carries it as a query value, in
		// which its brackets are escaped.
		assertTrue(location, location.contains("?ERROR_CODE=" + URLEncoder.encode(code, "UTF-8")));
	}

	@Test
	public void forwardRedirectKeepsTheLinkAndPassesOn() throws Exception {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletResponse response = call(legacy, request(session, "forwardRedirect", "R2", "R2VALUE", "R3", "R3VALUE"));

		// R2 is kept in the session under the com.peltetor.common. prefix.
		assertEquals("R2VALUE", session.getAttribute("com.peltetor.common.R2"));
		assertEquals(settings.getProperty("SSO_AGENT_AUTH_URL"), response.getForwardedUrl());
	}

	@Test
	public void getLegacyDataSignsR2AndR3AndMakesR4() throws Exception {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletResponse response = call(legacy, request(session, "getLegacyData", "R2", "R2VALUE", "R3", "R3VALUE", "ssoAuthUrl", "http://localhost/auth"));
		String agentPubkey = settings.getProperty("SSO_AGENT_PUB_KEY");

		assertEquals("/passni/jspIn/SSOLegacy.jsp", response.getForwardedUrl());
		assertEquals("http://localhost/auth", forwarded.getAttribute("ssoAuthUrl"));
		assertTrue(new RSA().SSA_Verify("R2VALUE".getBytes("UTF-8"), agentPubkey, forwarded.getParameter("S2")));
		assertTrue(new RSA().SSA_Verify("R3VALUE".getBytes("UTF-8"), agentPubkey, forwarded.getParameter("S3")));
		// Forty hex characters, a 20-byte random value, which is also saved in the session for
		// checking the answer.
		assertEquals(40, forwarded.getParameter("R4").length());
		assertEquals(forwarded.getParameter("R4"), session.getAttribute("R4"));
		assertTrue(forwarded.getParameter("agtMainUrl").startsWith("https://localhost:"));

		// With R3 empty no signature is made, not even S2.
		call(legacy, request(new MockHttpSession(), "getLegacyData", "R2", "R2VALUE", "R3", ""));
		assertNull(forwarded.getParameter("S2"));
	}

	@Test
	public void setLegacyDataOpensTheServersAnswer() throws Exception {
		String R4 = Hex.encode(new RandomGenerator().genRandom(20));
		byte[] secretKey = new RandomGenerator().genRandom(68);
		MockHttpSession session = sessionWithR4(R4);
		// Both the signed value and the prefix equal the session's R4, so the answer is accepted.
		MockHttpServletRequest request = serverAnswer(session, secretKey, R4, R4);
		String sessionId = session.getId();

		assertEquals(settings.getProperty("SSO_AGENT_LINK_URL"), call(legacy, request).getForwardedUrl());
		// Login replaces the session id, while the attributes checked next are still there.
		assertNotEquals(sessionId, session.getId());
		assertEquals("hong", session.getAttribute("userId"));
		assertEquals("홍길동", session.getAttribute("userNm"));

		// later answers to the server are under the secret key that E3 held
		JSONObject answer = (JSONObject) JSONValue.parse(MessageCipher.getResponseMSG(request, "00000", "hong", "pw", "홍길동"));
		// The answer's data decrypts under the same 68 bytes that E3 carried, and its JSON keys
		// come in the order userId, userPw, userNm.
		SecretKey key = new SecretKey(secretKey);
		byte[] data = new Cipher().decrypt((String) answer.get("data"), key.getKey(), key.getIv(), key.getMacKey());
		assertEquals("{\"userId\":\"hong\",\"userPw\":\"pw\",\"userNm\":\"홍길동\"}", new String(data, "UTF-8"));
	}

	@Test
	public void setLegacyDataRedirectsFaultsWithTheirCode() throws Exception {
		String R4 = Hex.encode(new RandomGenerator().genRandom(20)), other = Hex.encode(new RandomGenerator().genRandom(20));
		byte[] secretKey = new RandomGenerator().genRandom(68);

		MockHttpSession session = sessionWithR4(R4);
		// S4 signs a different value; the userId added to the request must not reach the session,
		// and the redirect carries AGT[10006].
		MockHttpServletRequest forged = serverAnswer(session, secretKey, other, R4);
		forged.addParameter("userId", "admin");
		assertRedirectsWith("AGT[10006]", forged);
		assertNull(session.getAttribute("userId"));
		// A correct signature with a wrong prefix in E4 gives AGT[10010], and an E3 that cannot be
		// decrypted gives AGT[10001].
		assertRedirectsWith("AGT[10010]", serverAnswer(sessionWithR4(R4), secretKey, R4, other));
		assertRedirectsWith("AGT[10001]", request(sessionWithR4(R4), "setLegacyData", "E3", "00", "E4", "00"));
	}

	@Test
	public void syncProcessKeepsE2AndForwards() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// viewPage names a settings key whose value is the forward target, and E2's fields are
		// saved in the session under the common prefix.
		MockHttpServletResponse response = call(legacy, request(session, "syncProcess", "viewPage", "SYNC_01_URL", "E2", "{\"deptCd\":\"D01\"}"));

		assertEquals("D01", session.getAttribute("com.peltetor.common.deptCd"));
		assertEquals(settings.getProperty("SYNC_01_URL"), response.getForwardedUrl());

		response = call(legacy, request(session, "syncProcess", "viewPage", "SYNC_01_URL", "E2", ""));
		assertNull(response.getForwardedUrl());
		// With E2 empty nothing is forwarded, and a JSON body with code 20004 is written instead.
		assertTrue(response.getContentAsString().startsWith("{\"code\":\"20004\""));
	}

	@Test
	public void optionRedirectKeepsParametersAndForwards() throws Exception {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletResponse response = call(legacy, request(session, "syncProcess", "viewPage", "SYNC_09_URL", "option", "1"));

		// Without E2 the option parameter itself is saved under the prefix.
		assertEquals("1", session.getAttribute("com.peltetor.common.option"));
		assertEquals(settings.getProperty("SYNC_09_URL"), response.getForwardedUrl());
	}

	@Test
	public void getPasswordReopensThePrivateKeyOnTheServersCall() throws Exception {
		RSAKeyPair noPrivateKey = new RSAKeyPair();
		noPrivateKey.setPrivateKey("");
		noPrivateKey.setPublicKey(settings.getProperty("SSO_AGENT_PUB_KEY"));
		// Replacing the ".AGT" pair with one that lacks a private key and starting a new servlet
		// reproduces an agent that got no password at start.
		KeyStorage.getInstance().add(RSAKeyPair.class.getName() + ".AGT", noPrivateKey);
		SSOLegacy restarted = new SSOLegacy();
		restarted.init(new MockServletConfig());
		assertFalse(signs(restarted));

		String S0 = server.SSA_Sign("R0VALUE".getBytes("UTF-8"), server.get_Prikey());
		// S0 signs R0VALUE, so R0 with the value ANOTHER fails the check and signing stays off.
		call(restarted, request(new MockHttpSession(), "getPassword", "R0", "ANOTHER", "S0", S0));
		assertFalse(signs(restarted));

		// A valid R0 and S0 make the servlet fetch the password and open its private key again.
		call(restarted, request(new MockHttpSession(), "getPassword", "R0", "R0VALUE", "S0", S0));
		assertTrue(signs(restarted));

		// A wrong password leaves the key already opened in place; finally restores the default
		// password for the other tests.
		servedPassword = "another password";
		try {
			call(restarted, request(new MockHttpSession(), "getPassword", "R0", "R0VALUE", "S0", S0));
		} finally {
			servedPassword = AGENT_PASSWORD;
		}
		assertTrue(signs(restarted));
	}

	@Test
	public void methodNamesOnlyTheHandlers() throws Exception {
		try {
			// getMethod resolves handler names, and doGet must not be one of them; asking for
			// doGet as a method gives status 400.
			legacy.getMethod("doGet");
			fail("doGet is no handler");
		} catch (NoSuchMethodException e) {
		}
		assertEquals(400, call(legacy, request(new MockHttpSession(), "doGet")).getStatus());
	}
}
