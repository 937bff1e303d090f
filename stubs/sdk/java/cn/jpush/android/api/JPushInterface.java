// Stand-in for JPush (cn.jpush.android.api.JPushInterface), which is not served. No push server is
// reached; the registration id is made from this device's Android id, so it stays the same. As the
// SDK does, init hands the registration id to the app's JPushMessageReceiver (the receiver the
// manifest registers for cn.jpush.android.intent.RECEIVE_MESSAGE) through its onRegister.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class JPushInterface {
    /** The broadcast the SDK sends to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Stand-in only: which callback of the receiver the broadcast is for, and its values. */
    public static final String EXTRA_CALLBACK = "cn.jpush.android.standin.CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static boolean debugMode;
    private static boolean initialized;

    /**
     * Only stores the flag, which nothing here reads; the SDK uses it to turn its logging on or
     * off.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        Intent registered = toReceiver(context, "onRegister");
        registered.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
        context.sendBroadcast(registered);
    }

    /**
     * Unlike the SDK, whose id can be empty until registration finishes, this gives a 19-character
     * hex id at once, from a name-based UUID of the package name and Android id.
     */
    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        String seed = "jpush:" + context.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString()
                .replace("-", "").substring(0, 19);
    }

    /**
     * Stand-in only: what the SDK does when the user taps a notification it showed: the app's
     * receiver gets onNotifyMessageOpened with the notification's title and text.
     */
    public static void openNotification(Context context, String title, String content) {
        Intent opened = toReceiver(context, "onNotifyMessageOpened");
        opened.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        opened.putExtra(EXTRA_ALERT, content);
        context.sendBroadcast(opened);
    }

    private static Intent toReceiver(Context context, String callback) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CALLBACK, callback);
        return intent;
    }
}
