/*
 * Logs the push service's results for alias, tag-check, tag and mobile-number operations through
 * one shared instance. Each line carries the operation's sequence number, so it can be matched to
 * the request that sent the same number.
 */
package app.core.common.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of the push service's alias, tag and mobile-number operations from
 * PushMessageReceiver and logs them; error code 0 means the operation succeeded.
 */
public class PushOperatorHelper {
    private static final String TAG = "PushOperatorHelper";

    /**
     * volatile makes a fully constructed instance visible to other threads once the reference is
     * published.
     */
    private static volatile PushOperatorHelper instance;

    private PushOperatorHelper() {
    }

    public static PushOperatorHelper getInstance() {
        // Double-checked: the lock is taken only while instance is still null, and the second
        // check stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PushOperatorHelper.class) {
                if (instance == null) {
                    instance = new PushOperatorHelper();
                }
            }
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onAliasOperatorResult] sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode() + ", alias:" + jPushMessage.getAlias());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onCheckTagOperatorResult] sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode() + ", tags:" + jPushMessage.getTags());
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onTagOperatorResult] sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode() + ", tags:" + jPushMessage.getTags());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onMobileNumberOperatorResult] sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode() + ", mobileNumber:" + jPushMessage.getMobileNumber());
    }
}
