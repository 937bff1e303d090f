/*
 * Keeps no state. sign builds the text to sign from the date and the source, computes HMAC-SHA1
 * with the UTF-8 bytes of secretKey, and formats the Authorization value naming secretId and the
 * signed headers. The X-Date and X-Source headers sent with the request must carry the same values
 * passed here, or the server's recomputed signature will differ.
 */
package app.network;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs gateway requests: an HMAC-SHA1 over the X-Date and X-Source headers with the secret key.
 */
public class RequestSigner {

    /**
     * Returns the Authorization header value. For source "market" and date "Mon, 01 Jan 2024
     * 00:00:00 GMT" the signed text is "x-date: Mon, 01 Jan 2024 00:00:00 GMT\nx-source: market",
     * and the result reads hmac id="&lt;secretId&gt;", algorithm="hmac-sha1",
     * headers="x-date x-source", signature="&lt;base64 of the HMAC&gt;".
     */
    public static String sign(String source, String secretId, String secretKey, String datetime)
            throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {
        // The header names are lower case and joined by a single newline with no trailing newline,
        // in the order listed in headers="x-date x-source".
        String signStr = "x-date: " + datetime + "\n" + "x-source: " + source;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), mac.getAlgorithm()));
        // An SHA-1 HMAC is 20 bytes, which is 28 base64 characters. NO_WRAP keeps them on one
        // line, because a line break would split the header value.
        String sig = Base64.encodeToString(mac.doFinal(signStr.getBytes("UTF-8")), Base64.NO_WRAP);
        return "hmac id=\"" + secretId + "\", algorithm=\"hmac-sha1\", headers=\"x-date x-source\", signature=\"" + sig + "\"";
    }
}
