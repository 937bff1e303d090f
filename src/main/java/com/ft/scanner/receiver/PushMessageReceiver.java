/*
 * Handles JPush SDK callbacks for this app. Results of alias, tag-check, tag and mobile-number
 * operations go first to the shared PushOperatorHelper singleton and then to the base receiver.
 * Connection, command, notification and custom-message events are only logged. Opening a
 * notification starts SplashActivity with the notification's title and content, and a new
 * registration sends an app broadcast. The class keeps no state of its own besides the log tag.
 */
package com.ft.scanner.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ft.scanner.ui.SplashActivity;

import app.core.common.util.PushOperatorHelper;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * The helper sees each operation result before the base class handles it; the other three
     * operation callbacks below keep the same order.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jUpushMessage) {
        PushOperatorHelper.getInstance().onAliasOperatorResult(context, jUpushMessage);
        super.onAliasOperatorResult(context, jUpushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jUpushMessage) {
        PushOperatorHelper.getInstance().onCheckTagOperatorResult(context, jUpushMessage);
        super.onCheckTagOperatorResult(context, jUpushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jUpushMessage) {
        PushOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jUpushMessage);
        super.onMobileNumberOperatorResult(context, jUpushMessage);
    }

    /**
     * Reads the extra attached to a notification action button and logs which of three known
     * values it matched; nothing else happens.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Matching is exact and case-sensitive, so any other value, such as "my_extra4", lands in
        // the last branch.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Unlike the operation callbacks, the base class runs before the log line here.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            // Title and content are passed to the splash screen as string extras under these two
            // keys.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            i.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity;
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing SplashActivity in
            // its task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any exception or error from building or starting the intent is caught below and
            // dropped, so this callback itself does not throw.
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // The broadcast carries only its action; the registration ID is logged but not attached to
        // the intent.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jUpushMessage) {
        PushOperatorHelper.getInstance().onTagOperatorResult(context, jUpushMessage);
        super.onTagOperatorResult(context, jUpushMessage);
    }


    /**
     * Only logs the message body and its extras; a custom message causes no other action.
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {

        Log.e(TAG, "[processCustomMessage] message = " + customMessage.message + "  extras = " + customMessage.extra);

    }
}
