/*
 * STAND-IN for the SSO server. The SSO server is a sign-in service and is not rebuilt here: this plain
 * stand-in does the server's side of the agent's exchange with the project's own RSA and PniccJNI, so that
 * every agent job runs on this machine. Settings: src/main/resources/sso-server.properties.
 *
 *   GET  /login     sends the browser to the agent's forwardRedirect with fresh R2 and R3
 *   POST /auth      checks S2 and S3, answers E3, E4 and S4 to the agent's setLegacyData
 *   GET  /password  the agent's password
 *   at its start    posts R0 and S0 to the agent's getPassword (a server restart)
 */
package com.peltetor.stub;

import com.peltetor.crypto.RSA;
import com.peltetor.crypto.jni.PniccJNI;
import com.peltetor.crypto.util.Hex;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class SSOServer {
    private final Properties conf;
    private final PniccJNI pnicc = new PniccJNI();
    private final RSA rsa = new RSA();
    private final String encoding;

    public SSOServer(Properties conf) {
        this.conf = conf;
        this.encoding = conf.getProperty("crypto.encoding");
    }

    public static void main(String[] args) throws IOException {
        Properties conf = new Properties();
        try (InputStream is = SSOServer.class.getResourceAsStream("/sso-server.properties")) {
            conf.load(is);
        }
        new SSOServer(conf).start();
    }

    public void start() throws IOException {
        pnicc.InitializeAPI();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(conf.getProperty("port"))), 0);
        server.createContext("/login", this::login);
        server.createContext("/auth", this::auth);
        server.createContext("/password", this::password);
        server.start();
        System.out.println("SSO server stand-in listening on " + conf.getProperty("server.url"));

        restart();
    }

    private String agentUrl(String method) {
        return conf.getProperty("agent.url") + "/SSOLegacy?method=" + method;
    }

    private String random() {
        return Hex.encode(pnicc.GenRand_HASHDRBG(20));
    }

    private void login(HttpExchange exchange) throws IOException {
        String location = agentUrl("forwardRedirect")
                + "&R2=" + random()
                + "&R3=" + random()
                + "&ssoAuthUrl=" + URLEncoder.encode(conf.getProperty("server.url") + "/auth", encoding)
                + "&requestAppID=" + URLEncoder.encode(conf.getProperty("agent.id"), encoding);
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void auth(HttpExchange exchange) throws IOException {
        Map<String, String> param = form(new String(exchange.getRequestBody().readAllBytes(), encoding));
        String agentPubkey = conf.getProperty("agent.pubkey");
        String R2 = param.getOrDefault("R2", ""), R3 = param.getOrDefault("R3", ""), R4 = param.getOrDefault("R4", "");

        if (!rsa.SSA_Verify(R2.getBytes(encoding), agentPubkey, param.getOrDefault("S2", ""))
                || !rsa.SSA_Verify(R3.getBytes(encoding), agentPubkey, param.getOrDefault("S3", ""))) {
            answer(exchange, 403, "S2/S3 VERIFY FAIL");
            return;
        }

        byte cipher = Byte.parseByte(conf.getProperty("crypto.cipher"));
        byte digest = Byte.parseByte(conf.getProperty("crypto.digest"));
        byte[] secretKey = pnicc.GenRand_HASHDRBG(68);

        String E3 = Hex.encode(rsa.OAEP_Encrypt(secretKey, agentPubkey, digest));
        String E4 = pnicc.BCipher_Encrypt2_mac(cipher, digest, (R4 + conf.getProperty("user.data")).getBytes(encoding),
                Arrays.copyOfRange(secretKey, 0, 32), Arrays.copyOfRange(secretKey, 32, 48), Arrays.copyOfRange(secretKey, 48, 68));
        String S4 = rsa.SSA_Sign(R4.getBytes(encoding), conf.getProperty("server.prikey"));

        answer(exchange, 200, "<html><body onload=\"document.forms[0].submit();\">"
                + "<form method=\"post\" action=\"" + agentUrl("setLegacyData") + "\">"
                + "<input type=\"hidden\" name=\"S4\" value=\"" + S4 + "\"/>"
                + "<input type=\"hidden\" name=\"E3\" value=\"" + E3 + "\"/>"
                + "<input type=\"hidden\" name=\"E4\" value=\"" + E4 + "\"/>"
                + "<noscript><input type=\"submit\" value=\"Continue\"/></noscript></form></body></html>");
    }

    private void password(HttpExchange exchange) throws IOException {
        answer(exchange, 200, conf.getProperty("agent.password"));
    }

    // a server restart: the agent opens its private key again with the password
    private void restart() {
        String R0 = random();
        try {
            String body = "R0=" + R0 + "&S0=" + rsa.SSA_Sign(R0.getBytes(encoding), conf.getProperty("server.prikey"));
            HttpURLConnection connection = (HttpURLConnection) new URL(agentUrl("getPassword")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(encoding));
            }
            System.out.println("restart call to the agent: HTTP " + connection.getResponseCode());
        } catch (IOException e) {
            System.out.println("restart call to the agent failed (agent not up): " + e);
        }
    }

    private Map<String, String> form(String body) throws IOException {
        Map<String, String> param = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                param.put(URLDecoder.decode(pair.substring(0, eq), encoding), URLDecoder.decode(pair.substring(eq + 1), encoding));
            }
        }
        return param;
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(encoding);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + encoding);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
