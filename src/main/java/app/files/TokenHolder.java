/*
 * Caches one token in a static field shared by the whole process. requestToken fetches it from
 * ScanApi on the IO scheduler and delivers the result on the Android main thread. On success it
 * stores the token before passing it on, so getToken already returns it inside the callback's
 * onSuccess.
 */
package app.files;

import com.ft.scanner.bean.response.QiNiuToken;

import app.api.ScanApi;
import app.callback.ResultCallback;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.ui.toast.ToastUtils;

public class TokenHolder {
    /**
     * Null until setToken runs or a request succeeds; nothing here tracks expiry or clears it.
     */
    private static QiNiuToken token;

    public static boolean hasToken() {
        return token != null;
    }

    public static QiNiuToken getToken() {
        return token;
    }

    public static void requestToken(final ResultCallback<QiNiuToken> callback) {
        ApiManager.createService(ScanApi.class)
                .getQiniuToken(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QiNiuToken>() {
                    @Override
                    public void onFailure(String msg) {
                        // A failure leaves the cached token unchanged, so hasToken keeps its
                        // earlier answer.
                        ToastUtils.showMessage(msg);
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(QiNiuToken result) {
                        setToken(result);
                        callback.onSuccess(result);
                    }
                });
    }

    public static void setToken(QiNiuToken token) {
        TokenHolder.token = token;
    }
}
