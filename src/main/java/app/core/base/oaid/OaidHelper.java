/*
 * Hands callers the device's OAID through Callback. request only ever calls onSuccess, so callers
 * must treat an empty string as no id rather than wait for onFailure.
 */
package app.core.base.oaid;

import android.content.Context;

/**
 * Stand-in for the OAID SDK (MSA, the Mobile Security Alliance's device-id service), which this
 * build does not carry: with no OAID provider on the device, every request answers an empty id
 * through onSuccess, at once and on the calling thread.
 */
public class OaidHelper {

    public interface Callback {
        void onFailure();

        void onSuccess(String oaid);
    }

    public static void request(Context context, Callback callback) {
        callback.onSuccess("");
    }
}
