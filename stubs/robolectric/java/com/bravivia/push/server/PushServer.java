// Stand-in for the push server (reg.do, del.do, integration.do under /npush/{title}/): a small
// HTTP server on 127.0.0.1 at a free port that keeps the token bound to each mac and logs each
// request and its outcome under "PushServer".
package com.bravivia.push.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {

    private final HttpServer server;
    private final Map<String, String> tokenByMac = new ConcurrentHashMap<String, String>();

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/npush/", this::handle);
        server.start();
    }

    /** The push domain to hand to the router's universal component. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parse(body);
        Log.i("PushServer", exchange.getRequestMethod() + " " + path + " " + form);
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (path.endsWith("/reg.do")) {
            if (isEmpty(form.get("mac")) || isEmpty(form.get("token")) || isEmpty(form.get("sign"))) {
                status = 400;
            } else {
                tokenByMac.put(form.get("mac"), form.get("token"));
                Log.i("PushServer", "bound " + form.get("mac") + " -> " + form.get("token"));
                status = 200;
            }
        } else if (path.endsWith("/del.do")) {
            if (isEmpty(form.get("mac")) || isEmpty(form.get("sign"))) {
                status = 400;
            } else {
                Log.i("PushServer", "unbound " + form.get("mac") + " (was " + tokenByMac.remove(form.get("mac")) + ")");
                status = 200;
            }
        } else if (path.endsWith("/integration.do")) {
            Log.i("PushServer", "integration " + form.get("pushType") + " " + form.get("token"));
            status = 200;
        } else {
            status = 404;
        }
        byte[] reply = ("{\"code\":" + (status == 200 ? 0 : status) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
