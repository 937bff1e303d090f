// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): it pays nothing. payV2 answers as if
// the user cancelled ("6001"), unless a test has set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    /**
     * The activity is ignored; no pay screen is ever shown.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Stand-in only: the answer of the next payV2 call, used once.
     */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
