// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi): the IWXAPI it
// makes pays nothing. sendReq reaches no WeChat app and answers false, unless a test has set
// another answer with setSendReqResult.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean sendReqResult;

    /**
     * Stand-in only: what sendReq answers from now on.
     */
    public static void setSendReqResult(boolean result) {
        sendReqResult = result;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return sendReqResult;
            }
        };
    }
}
