/*
 * Stateless helpers in two groups. The size helpers read DisplayMetrics: the screen helpers from
 * the given context's resources, and dp2px from the system resources, so it needs no context. The
 * id helpers ask the platform for the Android ID, the IMEI and the wlan0 MAC, turning null or any
 * exception into "".
 */
package app.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Screen size, dp conversion and the device ids sent to the server. The ids are never null: an id
 * the device does not give reads as "".
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        // Read from the current resources, so width and height swap when the orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 5dp at density 2.75 gives 14.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 and then truncating rounds halves up for positive values. A negative value
        // rounds toward zero: -1dp at 2.75 gives -2.75 + 0.5 = -2.25, truncated to -2.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Needs READ_PHONE_STATE; from Android 10 on, ordinary apps are refused and get "".
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission this throws a SecurityException, which the catch below
            // turns into "".
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address, e.g. "02:00:00:00:00:00"; "" without a wlan0.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            // getHardwareAddress can be null when the interface has no address or the app may not
            // read it.
            if (networkInterface == null || networkInterface.getHardwareAddress() == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : networkInterface.getHardwareAddress()) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Each byte is printed as two upper-case hex digits, and negative bytes print as
                // their unsigned value, so the bytes 0x02 and 0xA4 give "02:A4".
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
