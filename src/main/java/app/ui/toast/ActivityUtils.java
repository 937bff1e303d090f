/*
 * Static helpers over an Activity. The keyboard helpers look up InputMethodManager from the
 * activity and act on a view's window or on the view itself. isForeground ignores its argument and
 * asks the utility library. setup and release have empty bodies, so calling them has no effect.
 */
package app.ui.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blankj.utilcode.util.AppUtils;

/**
 * Keyboard helpers and the hooks BaseActivity calls as its screens start and end.
 */
public class ActivityUtils {

    public static void setup(Activity activity) {
    }

    public static void release(Activity activity) {
    }

    /**
     * Whether the app has a started activity, as tracked by the lifecycle callbacks that
     * CallbackInitializer sets up.
     */
    public static boolean isForeground(Activity activity) {
        // The activity argument is not used; the answer is about the whole app, not this screen.
        return AppUtils.isAppForeground();
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view's window token still names the window, so the keyboard can be
            // dismissed even when focus is nowhere.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same as hideKeyboard.
     */
    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Opens the keyboard for the focused view; does nothing when nothing has focus.
     */
    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may decline, so the keyboard is not
        // guaranteed to open.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so that the input method is attached to this field when
        // showSoftInput asks for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
