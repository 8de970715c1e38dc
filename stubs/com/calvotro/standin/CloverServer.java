package com.calvotro.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the app's promotion / cross-promotion server ("https://static.example/app/") and its
 * analytics API server ("https://api.example/"), which are not rebuilt. A plain local HTTP server on
 * 127.0.0.1 that answers the app's requests from the data folder shipped beside it
 * (stubs/clover-server):
 * - GET  /app/NAME                  -> the file app/NAME (or app/NAME.json) of the data folder, 404 if absent
 *                                      (NAME.html: the app's web pages, served as HTML);
 * - POST /api/app_sessions/ping     -> keeps the "events" and "sessions" of the JSON body and answers {"code":0};
 * - POST /api/phone_info            -> keeps the posted form fields and query (the app's phone info) and answers {"code":0};
 *   anything else answers 404. The app is pointed here by its own debug URL preferences.
 */
public final class CloverServer {
    private final File dataDir;
    private final HttpServer server;
    private final List<JsonElement> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonElement> sessions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> phoneInfos = Collections.synchronizedList(new ArrayList<>());

    private CloverServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free local port, answering from dataDir. */
    public static CloverServer start(File dataDir) throws IOException {
        return new CloverServer(dataDir);
    }

    /** Base url of the server, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Events and sessions received by the ping endpoint so far. */
    public List<JsonElement> events() { return new ArrayList<>(events); }

    public List<JsonElement> sessions() { return new ArrayList<>(sessions); }

    /** Phone-info posts received so far: the form body, then '?' and the query. */
    public List<String> phoneInfos() { return new ArrayList<>(phoneInfos); }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/app/")) {
                File file = new File(new File(dataDir, "app"), path.substring("/app/".length()));
                if (!file.isFile()) file = new File(file.getPath() + ".json");
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    // the app's web pages (WebViewActivity) are HTML, the rest JSON
                    if (file.getName().endsWith(".html")) exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                    return;
                }
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/app_sessions/ping")) {
                JsonObject body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    reply(exchange, 400, "{\"code\":400,\"message\":\"bad body\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (body.has("events")) body.getAsJsonArray("events").forEach(events::add);
                if (body.has("sessions")) body.getAsJsonArray("sessions").forEach(sessions::add);
                reply(exchange, 200, "{\"code\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/phone_info")) {
                try (InputStream in = exchange.getRequestBody()) {
                    phoneInfos.add(new String(in.readAllBytes(), StandardCharsets.UTF_8) + "?" + exchange.getRequestURI().getRawQuery());
                }
                reply(exchange, 200, "{\"code\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, 404, "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
