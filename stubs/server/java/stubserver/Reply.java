// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;

/**
 * An answer sent as it is, for endpoints whose answer is not the usual {"code":1,"data":...}
 * envelope: files, or an envelope the endpoint builds itself.
 */
public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
