/*
 * Turns each BaseResponse in a stream into an onSuccess or onFailure callback by the body's code,
 * so subclasses implement only those two methods.
 */
package app.net;

import android.text.TextUtils;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.TokenExpiredBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    public abstract void onSuccess(T response);

    public abstract void onFailure(String msg);

    private static final int TOKEN_EXPIRED_CODE = 402;

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseResponse<T> data) {
        try {
            // Code 1 delivers getData and code 10000 delivers getResult. Code 402 posts a
            // TokenExpiredBean and calls neither callback. Any other code passes getMsg to
            // onFailure.
            if (data.getCode() == 1) {
                onSuccess(data.getData());
            } else if(data.getCode() == 10000) {
                onSuccess(data.getResult());
            } else if (data.getCode() == TOKEN_EXPIRED_CODE) {
                EventBus.getDefault().post(new TokenExpiredBean());
            } else {
                onFailure(data.getMsg());
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Falls back to a fixed text when the throwable has no message.
        if (!TextUtils.isEmpty(e.getMessage())){
            onFailure(e.getMessage());
        }else {
            onFailure("暂无数据");
        }
    }

    @Override
    public void onComplete() {

    }

}
