/*
 * Builds the headers for signed requests: a fixed X-Source of market, an X-Date stamp of the
 * current time, and an Authorization value that RequestSigner signs from that same stamp with the
 * configured secret ID and key.
 */
package app.network;

import app.files.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AuthHeaderBuilder {
    public static Map<String, String> buildHeaders() {
        Calendar calendar = Calendar.getInstance();
        // Using this pattern with Locale.US and the GMT zone gives English day and month names in
        // HTTP date style, whatever the device settings are.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String timeStr = dateFormat.format(calendar.getTime());
        String auth = null;
        try {
            auth = RequestSigner.sign("market", ConfigManager.getConfig().getTxMarket().getSecretID(), ConfigManager.getConfig().getTxMarket().getSecretKey(), timeStr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // If signing threw, auth is still null and the map carries a null Authorization value.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Source", "market");
        headers.put("X-Date", timeStr);
        headers.put("Authorization", auth);

        return headers;
    }
}
