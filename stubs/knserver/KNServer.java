/*
 * Stand-in for the maker's server behind KNConst.BASE_URL, which jp.lornelio.lib.KNInitTask calls
 * and which can't be had here. Local HTTP on 127.0.0.1, state in memory:
 *   GET /user_key?app=..&app_set_id=ID    -> {"user_key":"KEY"}  (same id -> same key)
 *   GET /pairing_token?app=..&user_key=K  -> CODE                (same mama key -> same code)
 *   GET /mama_user_key?app=..&code=CODE   -> K, or "" when the code is unknown
 * A missing app or parameter gets 400. Point the app at it with -Dkn.base.url=http://127.0.0.1:PORT
 * Start: java knserver.KNServer [port]   (default 8765; 0 = any free port)
 */
package knserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class KNServer {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> userKeys = new ConcurrentHashMap<>();  // app set id -> user key
    private final Map<String, String> codeOfMama = new HashMap<>();          // mama user key -> code
    private final Map<String, String> mamaOfCode = new HashMap<>();          // code -> mama user key
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public KNServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user_key", ex -> handle(ex, "app_set_id", id ->
                "{\"user_key\":\"" + userKeys.computeIfAbsent(id, k -> UUID.randomUUID().toString().replace("-", "")) + "\"}"));
        server.createContext("/pairing_token", ex -> handle(ex, "user_key", this::pairingCode));
        server.createContext("/mama_user_key", ex -> handle(ex, "code", this::mamaUserKey));
    }

    public static KNServer start(int port) throws IOException {
        KNServer s = new KNServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String pairingCode(String mamaUserKey) {
        String code = codeOfMama.get(mamaUserKey);
        while (code == null || (mamaOfCode.containsKey(code) && !mamaUserKey.equals(mamaOfCode.get(code)))) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            code = b.toString();
        }
        codeOfMama.put(mamaUserKey, code);
        mamaOfCode.put(code, mamaUserKey);
        return code;
    }

    private synchronized String mamaUserKey(String code) {
        String key = mamaOfCode.get(code.trim().toUpperCase());
        return key == null ? "" : key;
    }

    private interface Answer {
        String of(String value);
    }

    private void handle(HttpExchange ex, String name, Answer answer) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String value = params.get(name);
        boolean ok = params.containsKey("app") && value != null && !value.isEmpty();
        byte[] body = (ok ? answer.of(value) : "missing app or " + name).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.length > 0 && body[0] == '{' ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(ok ? 200 : 400, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        KNServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("KNServer listening on " + s.baseUrl());
    }
}
