/*
 * Wraps one call: init passes the Application to the utility library, and this class holds nothing
 * itself, so init only needs to be called once, at app start.
 */
package app.lib.callback.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Sets up the utility library's activity lifecycle callbacks (blankj utilcode) for the whole app.
 * Its Utils then tracks the live activities and whether the app is in the foreground, which
 * ActivityUtils.isForeground and the library's own helpers (ToastUtils, ActivityUtils) read.
 */
public class CallbackInitializer {

    /**
     * Runs first in App.onCreate, before any activity starts, so no start is missed.
     */
    public void init(Application application) {
        Utils.init(application);
    }
}
