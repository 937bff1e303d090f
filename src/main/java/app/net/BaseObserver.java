package app.net;

import android.text.TextUtils;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.TokenExpiredBean;

import h.a.i0;
import h.a.t0.f_2;

public abstract class BaseObserver<T> implements i0<BaseResponse<T>> {

    public abstract void onSuccess(T response);

    public abstract void onFailure(String msg);

    private static final int TOKEN_EXPIRED_CODE = 402;

    @Override
    public void a(@f_2 h.a.u0.c_2 d) {

    }

    @Override
    public void e(@f_2 BaseResponse<T> data) {
        try {
            if (data.getCode() == 1) {
                onSuccess(data.getData());
            } else if(data.getCode() == 10000) {
                onSuccess(data.getResult());
            } else if (data.getCode() == TOKEN_EXPIRED_CODE) {
                o.b.a.c_2.f().q(new TokenExpiredBean());
            } else {
                onFailure(data.getMsg());
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(@f_2 Throwable e) {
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
