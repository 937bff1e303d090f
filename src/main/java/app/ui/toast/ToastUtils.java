/*
 * Shows short toasts from a string or a string resource, always creating the toast with the
 * context from ContextHolder. Plain calls make a fresh toast each time. Positioned calls reuse one
 * shared toast and compare the last message and call time to decide whether to show it again.
 */
package app.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.ContextHolder;

public class ToastUtils {
    public static Toast toast;
    private static String lastMessage = null;
    private static long currentShowTime;
    private static long lastShowTime;

    public static void showResource(int resId) {
        showText(ContextHolder.getContext(), ContextHolder.getContext().getString(resId));
    }

    public static void showResourceWithContext(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showResourceWithGravity(Context context, int resId, int gravity) {
        showTextAtPosition(context, context.getString(resId), gravity, 0, 0);
    }

    public static void showResourceWithOffset(Context context, int resId, int gravity, int offsetX, int offsetY) {
        showTextAtPosition(context, context.getString(resId), gravity, offsetX, offsetY);
    }

    /**
     * The context argument is not used for display. Null or empty text shows nothing.
     */
    public static void showText(Context context, String text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextWithGravity(Context context, String text, int gravity) {
        showTextAtPosition(context, text, gravity, 0, 0);
    }

    // Reuses a single toast; a repeated message is only shown again once time has passed
    public static void showTextAtPosition(Context context, String text, int gravity, int offsetX, int offsetY) {
        if (toast == null) {
            toast = Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, offsetX, offsetY);
            toast.show();
            lastMessage = text;
            currentShowTime = System.currentTimeMillis();
        } else {
            toast.setGravity(gravity, offsetX, offsetY);
            currentShowTime = System.currentTimeMillis();
            // text must be non-null here, because equals is called on it. A new message replaces
            // the text and shows at once. The same message shows again only if the clock has
            // moved: calls at 5000 and 5000 ms show once, calls at 5000 and 5001 show twice.
            if (!text.equals(lastMessage)) {
                lastMessage = text;
                toast.setText(text);
                toast.show();
            } else if (currentShowTime - lastShowTime > 0) {
                toast.show();
            }
        }
        // Updated on every call, whether or not the toast was shown, so each comparison is against
        // the previous call.
        lastShowTime = currentShowTime;
    }

    public static void showMessage(String text) {
        showText(ContextHolder.getContext(), text);
    }
}
