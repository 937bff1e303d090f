/*
 * Tracks connectivity broadcasts. Each onReceive reads the active network, writes the static
 * isConnected flag, which BaseActivity and BaseFragment also write, and notifies the one optional
 * listener.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {
    public static final String noNetworkMessage = "当前无网络连接，请检查网络设置";

    private NetworkListener listener;
    /**
     * Shared by all instances and starts true, so code that reads it before any broadcast or
     * checkNetwork call sees the device as connected.
     */
    public static boolean isConnected = true;
    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public interface NetworkListener {
        void onNetworkAvailable();
        void onNetworkLost();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and it counts as lost just like an
        // unavailable one.
        if (networkInfo != null && networkInfo.isAvailable()) {
            isConnected = true;
            // 网络可用
            if (listener != null) {
                listener.onNetworkAvailable();
            }
        } else {
            isConnected = false;
            // 网络不可用
            if (listener != null) {
                listener.onNetworkLost();
            }
        }
    }
}
