package com.example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the textbooks API, which is not reachable here: a server on loopback that answers
 * GET /api/v1/textbooks/{id} with the JSON in {id}.json of the folder it is given, and 404 for an
 * id it has no file for. The app reaches it through the system property api.base = baseUrl().
 */
public class TextbooksServer implements HttpHandler {

    private static final String PATH = "/api/v1/textbooks/";
    private final File mDir;
    private final HttpServer mServer;

    public TextbooksServer(File dir) throws IOException {
        mDir = dir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PATH, this);
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(mDir, id + ".json");
        boolean found = "GET".equals(exchange.getRequestMethod()) && !id.contains("/") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : ("No textbook set " + id).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
