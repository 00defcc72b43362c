// Stand-in for the app's remote config server: an HTTP server that answers every request with 200 and the body it was started with.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ConfigServer {
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;

    /** Binds the port on all addresses, so both 127.0.0.1 and ::1 reach it, and begins serving. */
    public ConfigServer(int port, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port [body]], by default 18080 and "1" (ads on). Serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String body = args.length > 1 ? args[1] : "1";
        new ConfigServer(port, body);
        System.out.println("Config server on port " + port + " answering \"" + body + "\"");
    }
}
