/*
 * A TextView whose focus reporting can be switched. While focus is disabled, which is the default,
 * isFocused answers true and losses of view or window focus are not passed to the superclass.
 * enableFocus restores the real answer.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 绕过系统的Focus机制
 */
public class FocusControlledTextView extends AppCompatTextView {
    private boolean focusEnabled = false;

    public void disableFocus() {
        focusEnabled = false;
    }

    public void enableFocus() {
        focusEnabled = true;
    }

    public FocusControlledTextView(Context context) {
        super(context);
    }

    public FocusControlledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusControlledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // The real focus state is returned only when focusEnabled is set; otherwise even an
        // unfocused view reports true.
        if (focusEnabled) {
            return super.isFocused();
        }
        //清除系统的Focus机制
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // A loss of window focus is swallowed, so the superclass only hears about gaining it.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The same rule holds for view focus: a loss never reaches the superclass.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Restores real focus reporting, so the superclass sees the true isFocused() during
        // detach; the view reports focus again once detached, for a later attach.
        enableFocus();
        super.onDetachedFromWindow();
        disableFocus();
    }
}
