// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's AdError, which is not served here.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
