// Stand-in for the app's backend: the real server can't be reached, so this small NanoHTTPD server
// answers the app's requests on 127.0.0.1 (HTTPS on 443, HTTP on 80), with state kept in memory
// (see Backend). The host names the code uses point here through stubs/server/hosts
// (-Djdk.net.hosts.file) and the key made by make-keystore.sh (-Djavax.net.ssl.trustStore).
// The SMS and bank gateways behind it are plain: every verification code is the fixed
// Backend.SMS_CODE (123456), and the image captcha always shows Backend.CAPTCHA (2468).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

public class BackendServer {

    private static final String HOST = "127.0.0.1";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private static Listener https;
    private static Listener http;
    private static volatile Backend backend = new Backend();

    private static final class Listener extends NanoHTTPD {
        Listener(int port) {
            super(HOST, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return BackendServer.serve(session);
        }

        @Override
        protected ClientHandler createClientHandler(Socket socket, InputStream in) {
            try {
                // headers and body go out as separate writes; don't hold the body back
                socket.setTcpNoDelay(true);
            } catch (Exception ignored) {
                // keeps the default
            }
            return super.createClientHandler(socket, in);
        }
    }

    /**
     * Starts both listeners once; later calls do nothing. The key store is the file named by
     * -Dserver.keystore, else -Djavax.net.ssl.trustStore, else target/server.jks; it is made with
     * make-keystore.sh when missing.
     */
    public static synchronized void start() {
        if (https != null) {
            return;
        }
        try {
            Listener secure = new Listener(443);
            KeyStore keys = loadKeyStore();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD);
            secure.makeSecure(NanoHTTPD.makeSSLSocketFactory(keys, kmf), null);
            Listener plain = new Listener(80);
            secure.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            plain.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            https = secure;
            http = plain;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop();
            http.stop();
            https = null;
            http = null;
        }
    }

    /** Fresh state: no accounts, no orders, the starting gold price. */
    public static synchronized void reset() {
        backend = new Backend();
    }

    /** Opens an account with this phone and login password (a test's own call). */
    public static void addAccount(String mobile, String password) {
        backend.addAccount(mobile, password);
    }

    /** Puts grams of live gold (bought at the current price) and yuan of balance into this account (a test's own call). */
    public static void fund(String mobile, double grams, double yuan) {
        backend.fund(mobile, grams, yuan);
    }

    /** Moves the market price (yuan per gram); orders priced at the old one are then refused with -1. */
    public static void setGoldPrice(double price) {
        backend.setGoldPrice(price);
    }

    /**
     * Passes n whole days (a test's own call): each day the money box earns, live gold grows, and
     * term orders whose last day it is end.
     */
    public static void passDays(int n) {
        backend.passDays(n);
    }

    private static KeyStore loadKeyStore() throws Exception {
        String path = System.getProperty("server.keystore",
                System.getProperty("javax.net.ssl.trustStore", "target/server.jks"));
        File file = new File(path);
        if (!file.exists()) {
            File script = new File("stubs/server/make-keystore.sh");
            new ProcessBuilder("bash", script.getPath(), path).inheritIO().start().waitFor();
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, STORE_PASSWORD);
        } finally {
            in.close();
        }
        return ks;
    }

    static Response serve(IHTTPSession session) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            continueIfExpected(session);
            if (Method.POST.equals(session.getMethod()) || Method.PUT.equals(session.getMethod())) {
                session.parseBody(new HashMap<String, String>());
            }
            params.putAll(session.getParms());
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
        String path = session.getUri().replaceAll("^/+|/+$", "");
        String lower = path.toLowerCase();
        if (lower.startsWith("user-captcha")) {
            return png(Backend.CAPTCHA, new Color(0xE8EEF7));
        }
        if (lower.matches(".*\\.(png|jpe?g|gif)")) {
            return png(null, new Color(0xFF000000 | (path.hashCode() & 0x7F7F7F) | 0x404040));
        }
        String key = routeKey(path, params);
        String page = backend.page(key, params, session.getCookies().read("PHPSESSID"));
        if (page != null) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page);
        }
        if (lower.endsWith(".html") || lower.startsWith("mobile/")) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                    "<html><body><h3>" + path + "</h3><p>" + query + "</p></body></html>");
        }
        JSONObject answer = backend.handle(key, params);
        if (answer == null) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json; charset=utf-8",
                    "{\"code\":0,\"message\":\"no such route: " + key + "\",\"results\":\"\"}");
        }
        Response response = NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
        if ("api-applogin".equals(key) && answer.getIntValue("code") == 1) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            backend.session(sid, answer.getJSONObject("results").getString("uid"));
            response.addHeader("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        }
        return response;
    }

    /**
     * Route key: the path after the host with its slashes trimmed ("api-applogin"), else the s
     * parameter ("api-getgold"), else m-c-a ("api4-extraction-weightinfo"); lower case.
     */
    static String routeKey(String path, Map<String, String> params) {
        String key = path;
        if (key.isEmpty() && params.get("s") != null) {
            key = params.get("s");
        } else if (key.isEmpty() && params.get("m") != null) {
            key = params.get("m") + "-" + params.get("c") + "-" + params.get("a");
        }
        return key.toLowerCase();
    }

    /** HttpClient may wait for "100 Continue" before sending a form; NanoHTTPD never sends it. */
    private static void continueIfExpected(IHTTPSession session) {
        if (!"100-continue".equalsIgnoreCase(session.getHeaders().get("expect"))) {
            return;
        }
        try {
            Field f = session.getClass().getDeclaredField("outputStream");
            f.setAccessible(true);
            OutputStream out = (OutputStream) f.get(session);
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (Exception ignored) {
            // the client then sends the body after its own wait
        }
    }

    /** A small solid PNG, with the text drawn on it when one is given. */
    private static Response png(String text, Color color) {
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(text == null ? 64 : 120, text == null ? 64 : 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            if (text != null) {
                try {
                    g.setColor(new Color(0x1F3A6E));
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
                    g.drawString(text, 22, 30);
                } catch (Throwable noFont) {
                    // a machine without fonts gets the plain image
                }
            }
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "image/png",
                    new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}
