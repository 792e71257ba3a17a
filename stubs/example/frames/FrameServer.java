/*
 * start binds to loopback on PORT and returns the running server; subfolders are sorted in File
 * order, and an unreadable or empty FOLDER answers 200 with an empty body.
 */
package example.frames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the frame server the grid names: a GET of /a_pip/pipandroid/ answers the names of
 * FOLDER's subfolders, one a line, read from the folder at each request. Bound to 127.0.0.1.
 * Run: java stubs/example/frames/FrameServer.java FOLDER PORT
 */
public class FrameServer {
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Frame server on http://127.0.0.1:" + args[1] + "/a_pip/pipandroid/");
    }

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/a_pip/pipandroid/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder names = new StringBuilder();
                File[] dirs = folder.listFiles(File::isDirectory);
                if (dirs != null) {
                    Arrays.sort(dirs);
                    for (File dir : dirs) {
                        names.append(dir.getName()).append('\n');
                    }
                }
                byte[] body = names.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
