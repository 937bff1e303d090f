/*
 * Turns an ad's link type and route id into navigation. Link type 3 routes inside the app through
 * handleRoute, which opens the VIP screen or the camera with detection; users who are not logged
 * in are sent to LoginActivity with a toast instead. Link type 5 opens the link as a URL with an
 * ACTION_VIEW intent. openAd reads the same three values from an AdActivityBean and follows the
 * same path as openLink.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ft.net.bean.response.AdActivityBean;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.ui.vip.VipActivity;

import app.files.LoginManager;
import app.files.VipManager;
import app.ui.toast.ToastUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AdNavigator {
    /**
     * Route 24 opens VipActivity only for users who are not already VIP. Routes 25, 26 and 27 need
     * a logged-in user and pass different mode and flag arguments to startCameraWithDetection. Any
     * other route does nothing.
     */
    private static void handleRoute(int route_id, Context context) {
        switch (route_id) {
            case 24:
                /**
                 * 支付
                 */
                if (!VipManager.isVip()) {
                    VipActivity.start(context);
                }
                break;
            case 25:
                if (LoginManager.isLoggedIn()) {
                    CameraActivity.startCameraWithDetection(context, 1, true);
                } else {
                    LoginActivity.start(context);
                    ToastUtils.showMessage("请先登录");
                }
                break;
            case 26:
                if (LoginManager.isLoggedIn()) {
                    CameraActivity.startCameraWithDetection(context, 2, true);
                } else {
                    LoginActivity.start(context);
                    ToastUtils.showMessage("请先登录");
                }
                break;
            case 27:
                if (LoginManager.isLoggedIn()) {
                    // Control falls through into default here, which only breaks, so the outcome
                    // is the same as with a break.
                    CameraActivity.startCameraWithDetection(context, 2, false);
                } else {
                    LoginActivity.start(context);
                    ToastUtils.showMessage("请先登录");
                }
            default:
                break;
        }
    }

    private static void recordAdClick(AdActivityBean adActivityBean, Context context) {
        // Posts the bean on the default EventBus, where any subscriber registered for
        // AdActivityBean receives it.
        EventBus.getDefault().post(adActivityBean);
    }

    public static void openLink(int link_type, int route_id, String link, Context context) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        // Link types other than 3 and 5 do nothing.
        switch (link_type) {
            case 3:/*跳转到业务模块内*/
                handleRoute(route_id, contextRef.get());
                break;
            case 5:
                /*
                 * 根据网址跳转至浏览器
                 * */
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public static void openAd(AdActivityBean adActivityBean, Context context) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        switch (adActivityBean.getLink_type()) {
            case 3:/*跳转到业务模块内*/
                handleRoute(adActivityBean.getRoute_id(), contextRef.get());
                break;
            case 5:
                /*
                 * 根据网址跳转至浏览器
                 * */
                try {
                    // If no app can handle the intent, startActivity throws and the exception is
                    // only printed, so nothing opens.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(adActivityBean.getLink()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
