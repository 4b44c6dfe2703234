/*
 * Stand-in for the ad host that network.LornelioApi and network.LornelioAdService call, which
 * can't be had here: a plain static-file HTTP server on 127.0.0.1. It serves the files of one
 * folder at their paths (default stubs/adserver, which holds uploads/app_ads/jintsu/...) and
 * answers 404 for a file it doesn't have. Point the app at it with -Dad.base.url=http://127.0.0.1:PORT/
 * Start: java adserver.AdServer [port] [folder]   (default 8766 and stubs/adserver; 0 = any free port)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
    private final Path root;
    private final HttpServer server;

    public AdServer(int port, Path folder) throws IOException {
        root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static AdServer start(int port, Path folder) throws IOException {
        AdServer s = new AdServer(port, folder);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        boolean found = file.startsWith(root) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (found && file.toString().endsWith(".json") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766, Paths.get(args.length > 1 ? args[1] : "stubs/adserver"));
        System.out.println("AdServer listening on " + s.baseUrl());
    }
}
