// Stand-in for the app's own server (which can't be had): part of stubs/server. Machine
// translation has no served package, so this is a plain stand-in: it does not translate, it
// answers the text as it came, marked with the target language ("[en] text").
package stubserver;

import com.google.gson.JsonObject;

/**
 * POST api/market/translate, body the app's AliTranslateRequest (SourceText, SourceLanguage,
 * TargetLanguage), answer in AliTranslateResult's shape: Translated and WordCount (a string: the
 * source text's characters).
 */
final class TranslateApi {

    void install(StubServer server) {
        server.route("POST", "api/market/translate", this::translate);
    }

    private JsonObject translate(Request request) {
        JsonObject body = request.json();
        String text = body.has("SourceText") && !body.get("SourceText").isJsonNull()
                ? body.get("SourceText").getAsString() : "";
        String target = body.has("TargetLanguage") && !body.get("TargetLanguage").isJsonNull()
                ? body.get("TargetLanguage").getAsString() : "";
        if (text.trim().isEmpty()) {
            throw new ApiException("SourceText is empty");
        }
        if (target.isEmpty()) {
            throw new ApiException("TargetLanguage is missing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Translated", "[" + target + "] " + text);
        answer.addProperty("WordCount", String.valueOf(text.codePointCount(0, text.length())));
        return answer;
    }
}
