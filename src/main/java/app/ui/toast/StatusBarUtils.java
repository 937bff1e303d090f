/*
 * setColor and setLightMode act on the activity's window. Every other public method forwards to
 * one of them, and setDarkText passes its flag through unchanged.
 */
package app.ui.toast;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode. Light mode means dark icons and text, for a light bar.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window draws the status bar colour only while it draws the system bar backgrounds,
        // so the flag is added before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }

    /**
     * Dark icons need API 23; below that the icons stay light.
     */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so fullscreen or
        // layout flags set elsewhere are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit gives light icons again.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setStatusBarStyle(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    /**
     * Dark text is light mode.
     */
    public static void setDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }
}
