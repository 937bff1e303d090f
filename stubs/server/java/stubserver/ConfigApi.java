// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import com.google.gson.JsonObject;

/**
 * The app's configuration (initinfo.json), its policy pages (policy_N.html) and the static files
 * they point at (static/...), all from the data files beside this server.
 */
final class ConfigApi {

    void install(StubServer server) {
        server.route("GET", "api/initinfo", request -> server.jsonResource("initinfo.json"));
        server.route("GET", "policy/info", request -> policy(server, request));
        server.route("GET", "static/*", request -> staticFile(server, request));
    }

    /** type_id 1 privacy policy, 2 user agreement, 4 personalised push; a page per data file. */
    private static JsonObject policy(StubServer server, Request request) {
        String typeId = request.param("type_id");
        String content = typeId != null && typeId.matches("\\d{1,4}")
                ? server.textResource("policy_" + Integer.parseInt(typeId) + ".html") : null;
        if (content == null) {
            throw new ApiException("unknown policy type: " + typeId);
        }
        JsonObject page = new JsonObject();
        page.addProperty("type_id", Integer.parseInt(typeId));
        page.addProperty("content", content);
        return page;
    }

    private static Reply staticFile(StubServer server, Request request) {
        String name = request.path.substring("static/".length());
        byte[] bytes = name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".")
                ? server.resource("static/" + name) : null;
        if (bytes == null) {
            return Reply.json(404, StubServer.envelope(ApiException.FAILURE, "no such file: " + name, null));
        }
        return Reply.bytes(contentType(name), bytes);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
