/*
 * Stand-in for the app's media servers (media.example and downloads.example), which can't be had
 * here. An HTTP file server on 127.0.0.1 serves the files under stubs/media by their path and
 * answers 404 for a missing one. Inside this JVM, where the app runs under Robolectric, the app's
 * *.example https URLs are routed to it, so the app's own code and URLs stay as they are.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class MediaServer {
    private MediaServer() {
    }

    /**
     * Starts the server and the routing once per JVM. Robolectric loads this class again in each
     * sandbox, so "once" is kept in a system property, which all of them share.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("stubs.media.port") != null) {
            return;
        }
        Path root = Paths.get("stubs/media").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // A URL made with the JDK's own https handler before the factory is set; other hosts
        // keep going through that handler.
        URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().endsWith(".example")) {
                    return new URL(local + url.getFile()).openConnection();
                }
                return new URL(jdkHttps, url.toString()).openConnection();
            }
        });
        System.setProperty("stubs.media.port", String.valueOf(server.getAddress().getPort()));
    }
}
