/*
 * Fetches the VIP status from ScanApi through ApiManager, applying
 * SchedulerTransformer.applySchedulers to the request. On success the returned UserInfo is stored
 * with LoginManager.saveUserInfo before the callback's success runs; on failure only onFailure
 * runs. The callback may be null.
 */
package app.files;

import com.ft.scanner.bean.response.UserInfo;

import app.api.ScanApi;
import app.net.ApiManager;
import app.net.BaseObserver;

public class UserInfoLoader {


    public static void loadUserInfo(UserInfoCallback callback){
        ApiManager.createService(ScanApi.class)
                .getVipOpStatus()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<UserInfo>(){
                    @Override
                    public void onFailure(String msg) {
                        if (callback!=null)callback.onFailure();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LoginManager.saveUserInfo(userInfo);
                        if (callback!=null)callback.success();
                    }
                });

    }

    public interface UserInfoCallback{
        void success();
        void onFailure();
    }
}
