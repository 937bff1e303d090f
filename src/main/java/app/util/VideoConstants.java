/*
 * Holds the default video bit rate label used when no bit rate has been stored.
 */
package app.util;

public class VideoConstants {

    /**
     * What PreferenceStore.getBitRateString answers before a bit rate has been chosen.
     */
    public static final String DEFAULT_BIT_RATE_STRING = "4Mbps";
}
