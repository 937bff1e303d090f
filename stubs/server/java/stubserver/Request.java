// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

/**
 * One incoming request, read in full: method, path without its leading slash, query and form
 * parameters, headers and body.
 */
public final class Request {

    public final String method;
    public final String path;
    private final Map<String, String> query;
    private final Headers headers;
    private final byte[] body;
    private Map<String, String> form;

    Request(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = parseParams(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    /** The first value of a header (names are case-insensitive), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A query parameter, else a field of a url-encoded form body, or null. */
    public String param(String name) {
        String value = query.get(name);
        if (value != null) {
            return value;
        }
        if (form == null) {
            String type = header("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseParams(bodyText()) : new HashMap<String, String>();
        }
        return form.get(name);
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    public JsonObject json() {
        String text = bodyText().trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiException("body is not JSON");
        }
        if (!element.isJsonObject()) {
            throw new ApiException("body is not a JSON object");
        }
        return element.getAsJsonObject();
    }

    private static Map<String, String> parseParams(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
