/*
 * Stand-in for the release server and the subscription server, on this machine:
 * GET /release.json answers the release check from release.json beside this file ({server} is this server),
 * GET /files/<name> serves files/<name>, and /auth, the licence and expiry check, always refuses.
 * Run from the project folder: java stubs/server/StubServer.java <port>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {
    static final Path DIR = Path.of("stubs", "server");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/release.json", ex -> send(ex, 200, Files.readString(DIR.resolve("release.json"))
                .replace("{server}", "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", ex -> {
            Path file = DIR.resolve(ex.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                send(ex, 200, Files.readAllBytes(file));
            } else {
                send(ex, 404, new byte[0]);
            }
        });
        server.createContext("/auth", ex -> send(ex, 200,
                "{\"code\":-3,\"msg\":\"Subscription expired: renew it with your provider\"}".getBytes(StandardCharsets.UTF_8)));
        server.start();
        return server;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("stub server on http://localhost:" + args[0]);
    }
}
