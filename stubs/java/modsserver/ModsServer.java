/*
 * Stand-in for the mods web server, outside code that can't be had here. It serves, on a loopback
 * port, the mod list (a JSON array in the shape of ModData) from mods/<list> and the pictures and
 * download files that the list names from mods/files/. "{base}" in the list becomes this server's
 * address.
 */
package modsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ModsServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;

    private ModsServer(HttpServer server) {
        this.server = server;
    }

    /** Serves mods/<list> as the mod list on the given port until stop. */
    public static ModsServer start(int port, String list) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://localhost:" + port;
        server.createContext("/wp-json/wp/v2/posts", exchange -> {
            byte[] body = read("mods/" + list);
            send(exchange, body == null ? null : new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> send(exchange, read("mods/files/" + exchange.getRequestURI().getPath().substring("/files/".length()))));
        server.start();
        return new ModsServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = ModsServer.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().startsWith("/files/") ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Runs the server on the port given as the first argument (8089 without one). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, "mods.json");
        System.out.println("Mods server on http://localhost:" + port + "/");
    }
}
