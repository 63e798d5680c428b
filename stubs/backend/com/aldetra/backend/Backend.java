package com.aldetra.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which we don't have: answers
 * {@code /dwmobile/index.php?m=MODULE&a=ACTION} from an in-memory {@link Store}, and any other
 * path as a static file (an uploaded one, or one placeholder PNG).
 *
 * <p>It listens on port 80 of the address that {@code www.shop.example} resolves to, which
 * {@code stubs/hosts} (passed as {@code -Djdk.net.hosts.file}) maps to this machine. One server
 * runs per JVM; tests and the start command call {@link #start()} before the app's first call.
 */
public class Backend {

    /** One action: its reply is written as JSON, a String as it is. */
    public interface Action {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Action> ACTIONS = new HashMap<String, Action>();
    private static final Gson GSON = new Gson();
    private static final String STARTED = "backend.started";
    /** System property naming one action, as "Flow/add_to_cart", whose next call gets an empty reply. */
    public static final String FAIL_NEXT = "backend.failNext";

    public static void on(String module, String action, Action handler) {
        ACTIONS.put(module + "/" + action, handler);
    }

    /** Starts the server once per JVM, with every area's actions. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        CoreActions.install();
        BrowseActions.install();
        ShopActions.install();
        SocialActions.install();
        RecipeActions.install();
        PayActions.install();
        InetAddress address = InetAddress.getByName("www.shop.example");
        HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.createContext("/", Backend::serve);
        server.start();
        System.setProperty(STARTED, address.getHostAddress());
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        String type;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/index.php")) {
                Request request = new Request(exchange);
                String name = request.param("m") + "/" + request.param("a");
                Action action = ACTIONS.get(name);
                Object result;
                if (name.equals(System.getProperty(FAIL_NEXT))) {
                    System.clearProperty(FAIL_NEXT);
                    result = "";
                } else {
                    result = action == null ? obj("flag", 0, "message", "unknown action") : action.handle(request);
                }
                String text = result instanceof String ? (String) result : GSON.toJson(result);
                reply = text.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                reply = Store.file(path);
                type = reply != null && path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                if (reply == null) {
                    reply = resource("/placeholder.png");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new byte[0];
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object from name/value pairs. */
    public static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    /** A top-level JSON array: most of the app's callers parse a list and read [0]. */
    public static JsonArray list(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }
}
