package com.aldetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's state, in memory: tables of JSON objects that start as copies of the
 * seed file's arrays ({@code seed.json}), sessions, and uploaded files. Requests are served one
 * at a time, so nothing here is shared between threads.
 */
public class Store {

    private static JsonObject seed;
    private static final Map<String, JsonArray> TABLES = new HashMap<String, JsonArray>();
    private static final Map<String, String> SESSIONS = new HashMap<String, String>();
    private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

    /** The seed file's value under a name (read only). */
    public static JsonElement seed(String name) {
        if (seed == null) {
            try {
                seed = JsonParser.parseString(new String(Backend.resource("/seed.json"), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("seed.json", e);
            }
        }
        return seed.get(name);
    }

    /** A table's rows, live: it starts as a copy of the seed's array of that name, or empty. */
    public static JsonArray table(String name) {
        JsonArray table = TABLES.get(name);
        if (table == null) {
            JsonElement rows = seed(name);
            table = rows == null ? new JsonArray() : rows.getAsJsonArray().deepCopy();
            TABLES.put(name, table);
        }
        return table;
    }

    /** The first row whose field has this value, or null. */
    public static JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A row's field as text, or "" when the row or the field is missing. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** One more than the largest numeric value of the field in the table, as text. */
    public static String nextId(String table, String field) {
        long max = 0;
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) {
                max = Math.max(max, Long.parseLong(v.getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Starts a session for the user and returns its id. */
    public static String login(JsonObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sessionId, user.get("user_id").getAsString());
        return sessionId;
    }

    /** The user of the request's {@code session_id}, or null when it names no session. */
    public static JsonObject user(Request request) {
        String userId = SESSIONS.get(request.text("session_id"));
        return userId == null ? null : find("users", "user_id", userId);
    }

    /** Keeps an uploaded file and returns its path relative to the site root. */
    public static String saveFile(String dir, byte[] data) {
        String path = dir + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        FILES.put("/" + path, data);
        return path;
    }

    /** A stored file by its path, or null. */
    public static byte[] file(String path) {
        return FILES.get(path);
    }

    /** Keeps a file at a path chosen by the caller (relative to the site root). */
    public static void putFile(String path, byte[] data) {
        FILES.put("/" + path, data);
    }
}
