/*
 * Sets up the application process. onCreate wires callbacks, the Once store, the shared
 * ContextHolder and the ApiManager request defaults, then configures and starts the QbSdk X5 core
 * and pre-initialises UMConfigure. Two static fields share state with the rest of the app:
 * appContext, and x5Loading, which marks an X5 core download in progress.
 */
package com.ft.scanner;

import android.app.Application;
import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;

import app.lib.callback.init.CallbackInitializer;
import app.core.ContextHolder;
import app.ui.toast.AdConfig;
import app.files.AppUtils;
import app.net.ApiManager;

import java.util.HashMap;

import jonathanfinerty.once.Once;

public class App extends Application {



    public static Context appContext;
    public static boolean x5Loading;

    /**
     * initRetrofit runs first. Then the channel, app key, version name, version code and a token
     * of "-1" are stored on the ApiManager singleton. The version code becomes text by
     * concatenation, so 12 becomes "12".
     */
    private void initThirdPartySdks() {
        ApiManager.initRetrofit();
        ApiManager.getInstance().setAppChannel(AdConfig.getChannel());
        ApiManager.getInstance().setAppChannelDev(AdConfig.getChannelDev());
        ApiManager.getInstance().setAppKey("YOUR_APP_KEY");
        ApiManager.getInstance().setVersionName(AppUtils.getVersionName(this));
        ApiManager.getInstance().setVersionCode(AppUtils.getVersionCode(this) + "");
        ApiManager.getInstance().setToken("-1");
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // appContext holds the base context passed in, not the Application object, and is set
        // before onCreate runs.
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new CallbackInitializer().init(this);
        Once.initialise(this);
        ContextHolder.setContext(this);
        initThirdPartySdks();

        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int resultCode) {
                // Any result code other than 100 starts the download again.
                if (resultCode != 100) {//重新下载
                    TbsDownloader.startDownload(getApplicationContext());
                }
            }

            @Override
            public void onInstallFinish(int i) {
                // x5Loading is cleared only once canLoadX5 reports the core usable. A finished
                // install that still cannot load leaves it true.
                if (QbSdk.canLoadX5(App.this)) {
                    x5Loading = false;
                }
            }

            @Override
            public void onDownloadProgress(int i) {
                // Each progress callback sets the flag, so it is true from the first progress
                // report onward.
                x5Loading = true;
            }
        });
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean pkgInited) {
            }

            @Override
            public void onCoreInitFinished() {
            }

        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", AdConfig.getChannel());
    }


}
