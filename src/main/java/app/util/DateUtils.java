/*
 * Gives the current date as a yyyy-MM-dd string, using the device's default locale and time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today's date in the device time zone, e.g. "2024-03-09". It holds no "_", so AppSettings can
     * join it to a count with "_" and split it off again.
     */
    public static String getToday() {
        // A formatter is built on every call, so no SimpleDateFormat instance is ever shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
