/*
 * create returns a transformer to apply with compose to an Observable of BaseResponse. flatMap
 * maps each response to one payload item or to an error, so subscribers downstream see only T.
 */
package app.shared.net.result;

import com.ft.net.base.BaseResponse;

import app.net.error.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps the server's envelope, by the same rule as BaseObserver: code 1 gives data, code 10000
 * gives result. Any other code fails with an ApiException holding the code and the server's msg.
 * A success without a payload fails too, since RxJava carries no null items.
 */
public class ResultTransformer {

    public static <T> ObservableTransformer<BaseResponse<T>, T> create() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() == 1) {
                return Observable.just(response.getData());
            } else if (response.getCode() == 10000) {
                return Observable.just(response.getResult());
            }
            // The numeric code becomes a string: a response with code 0 and msg "x" fails with
            // ApiException("0", "x").
            return Observable.error(new ApiException(String.valueOf(response.getCode()), response.getMsg()));
        });
    }
}
