/*
 * BannerAdView calls this from onAdShow, only when the caller passed a listener.
 */
package app.ads.listener;

/**
 * Called when a banner has been shown, with its eCPM and the ad network's id, the two values
 * reported to the server for it.
 */
public interface BannerAdListener {
    void onAdInfo(String adEcpm, String adPlatform);
}
