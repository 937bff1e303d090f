/*
 * Holds a log tag; log has an empty body and outputs nothing.
 */
package app.files;

/**
 * 日志工具类
 * */
public class Logger {
    private static final String TAG = "FTSCANNER";

    public static void log(String msg) {
    }
}
