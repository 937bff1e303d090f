/*
 * Keeps one process-wide static Context; getContext returns null until setContext is called, and
 * each call replaces the previous value.
 */
package app.core;

import android.content.Context;

/**
 * 全局Context的管理器
 */

public class ContextHolder {
    private static Context context;   //全局的Context维护

    /**
     * 设置Context
     */
    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    /**
     * 读取Context
     */
    public static Context getContext() {
        return ContextHolder.context;
    }
}
