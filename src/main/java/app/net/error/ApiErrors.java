/*
 * Turns any Throwable raised during a request into an ApiException carrying one of the string
 * codes below. JSON and parse failures get CODE_PARSE with the original message, and connect,
 * unknown-host and timeout failures get CODE_NETWORK with a fixed network-error text. An
 * ApiException keeps its code and display message, and anything else gets CODE_UNKNOWN with its
 * message.
 */
package app.net.error;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 异常类型定义
 */
public class ApiErrors {
    public static final String CODE_UNKNOWN = "1000";//未知异常
    public static final String CODE_PARSE = "1001";//解析错误
    public static final String CODE_NETWORK = "1002";//网络连接错误
    public static final String CODE_SERVER = "1003";

    /**
     * Always builds a new ApiException. t must not be null, since null fails every instanceof test
     * and the last branch then calls t.getMessage().
     */
    public static ApiException toApiException(Throwable t) {
        ApiException e;
        if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            // 解析错误
            e = new ApiException(CODE_PARSE, t.getMessage());
        } else if (t instanceof ConnectException) {
            // 连接错误
            e = new ApiException(CODE_NETWORK, "网络连接错误");
        } else if (t instanceof UnknownHostException
                || t instanceof SocketTimeoutException) {
            // 主机无法解析或超时
            e = new ApiException(CODE_NETWORK, "网络连接错误");
        } else if (t instanceof ApiException) {
            // The code and the display message are carried over.
            e = new ApiException(((ApiException) t).getCode(),((ApiException) t).getDisplayMessage());
        } else {
            // 不识别的异常
            e = new ApiException(CODE_UNKNOWN, t.getMessage());
        }

        return e;
    }

}
