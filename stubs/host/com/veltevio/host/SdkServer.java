package com.veltevio.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's servers (app.sdk.example, app.paysdk.example, report.example and the
 * other placeholder hosts in the code), which can't be had here. One HTTP server on a loopback
 * port answers them all: the app reaches it through the JVM proxy setting ({@link #useAsProxy}),
 * so the code keeps its URLs. A call is routed on its {@code do} form field, else on {@code op},
 * else on the file name of its path (userinfo.php -> "userinfo"); host and path are ignored
 * otherwise. Each part of the SDK registers the calls its clients make ({@link YxCalls}, ...),
 * computing every answer from the request and the in-memory state.
 */
public class SdkServer {

    /** One call the server answers: gets the request, returns the reply body. */
    public interface Call {
        String answer(Request request) throws Exception;
    }

    /** A received request: its route key, path and form (query and body) fields. */
    public static class Request {
        public final String key;
        public final String path;
        public final Map<String, String> params;

        Request(String key, String path, Map<String, String> params) {
            this.key = key;
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The field {@code name} as an amount of money; 0 if it is not a number. */
        public double amount(String name) {
            try {
                return Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<String, Call>();
    /** Every request that arrived, in order, so a run or a test can see what was sent. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    public final YxCalls yx;
    public final MCalls m;
    public final SCalls s;
    public final ShellCalls shell;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        yx = new YxCalls(this);
        m = new MCalls(this);
        s = new SCalls(this);
        shell = new ShellCalls(this);
        http.start();
    }

    /** Starts the server on {@code port}; 0 takes a free one. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Points the JVM's HTTP proxy at this server, so every http:// URL of the app reaches it; an
     * https:// URL opens the same host and path as http://, so it comes the same way.
     */
    public SdkServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return !protocol.equals("https") ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // an earlier server in this JVM set it: it reads the proxy setting at each call
        }
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String key, Call call) {
        calls.put(key, call);
    }

    /** The requests received under {@code key}, oldest first. */
    public List<Request> received(String key) {
        List<Request> found = new ArrayList<Request>();
        synchronized (received) {
            for (Request request : received) {
                if (request.key.equals(key)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String key = params.containsKey("do") && !params.get("do").isEmpty() ? params.get("do")
                : params.containsKey("op") && !params.get("op").isEmpty() ? params.get("op")
                : fileName(path);
        Request request = new Request(key, path, params);
        received.add(request);
        Call call = calls.get(key);
        String reply;
        int status = 200;
        try {
            if (call == null) {
                status = 404;
                reply = "no such call: " + key;
            } else {
                reply = call.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (call == null && path.endsWith(".png")) {
            status = 200;
            reply = "a placeholder picture";
            body = picture();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getHost() + path + " " + key + " -> " + status + " " + reply);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The picture every .png URL answers (the gift icons that YxCalls hands out): a solid blue square. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3F7FBF));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String fileName(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** Reads k=v&k=v; values the client did not URL-encode are kept as they came. */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on 127.0.0.1:" + server.port());
    }
}
