/*
 * Collects a request's parameters into one insertion-ordered map. The query is parsed first and
 * the body after it, so a body field overwrites a query field of the same name. A multipart body
 * is split on its boundary into text fields and one file, where the last file part wins. Any other
 * non-empty body is parsed as urlencoded pairs, and a value that fails URL decoding is kept raw.
 */
package com.aldetra.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the backend stand-in: the query's parameters, then a form's (urlencoded or
 * multipart) and its uploaded file.
 */
public class Request {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private byte[] file;

    Request(HttpExchange exchange) throws IOException {
        parse(exchange.getRequestURI().getRawQuery());
        byte[] body = Backend.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter's value, or null when the request has none. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter's value, or "" when the request has none. */
    public String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The uploaded file of a multipart request (any file part), or null. */
    public byte[] file() {
        return file;
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (!name.isEmpty()) {
                params.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // the app sends some values raw (keywords): keep them as they came
            return text;
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headersStart = start + marker.length + 2;
            int next = indexOf(body, marker, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                file = content;
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
