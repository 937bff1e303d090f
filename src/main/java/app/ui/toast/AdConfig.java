/*
 * Returns constants and reads nothing at runtime. getChannel and getAppChannel return the same
 * channel, the three dev-channel getters return the same dev value, and getConfig returns the ad
 * app id.
 */
package app.ui.toast;

/**
 * The install channel sent with every request and with registration, and the ad configuration.
 * One build, one channel: the values are fixed here.
 */
public class AdConfig {

    private static final String CHANNEL = "official";
    /**
     * The server keeps the dev channel as a number.
     */
    private static final String CHANNEL_DEV = "0";
    /**
     * The GroMore app id the ads are configured under.
     */
    private static final String AD_CONFIG = "YOUR_GROMORE_APP_ID";

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getAppChannel() {
        return CHANNEL;
    }

    public static String getChannelDev() {
        return CHANNEL_DEV;
    }

    public static String getDevChannel() {
        return CHANNEL_DEV;
    }

    public static String getAppChannelDev() {
        return CHANNEL_DEV;
    }

    public static String getConfig() {
        return AD_CONFIG;
    }
}
