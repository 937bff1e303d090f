/*
 * Every public method ends in onEvent, which writes one debug log line; the Context argument is
 * never used. The aliases all behave the same, and the four-argument ones pass their key and value
 * as a single pair.
 */
package app.ui.toast;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Event statistics (the names are in EventKeys). Stands in for the Umeng analytics calls, which
 * this build does not carry: each event only goes to the log, under the tag "Statistics".
 */
public class StatisticsUtils {

    private static final String TAG = "Statistics";

    /**
     * params are key/value pairs: key1, value1, key2, value2, ...
     */
    public static void onEvent(Context context, String eventId, String... params) {
        // With no params only the id is logged; onEvent(c, "scan", "type", "pdf") logs "scan
        // [type, pdf]". The pairing of params is not checked, so an odd count is logged as it is.
        if (params.length == 0) {
            Log.d(TAG, eventId);
        } else {
            Log.d(TAG, eventId + " " + Arrays.toString(params));
        }
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEventWithParam(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventParam(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventWithParam(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventWithValue(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventValue(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void recordKeyValueEvent(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }
}
