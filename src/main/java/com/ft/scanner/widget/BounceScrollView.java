/*
 * Lets the single child be pulled past the scroll limits and springs it back. onTouchEvent passes
 * each event to handleTouch before ScrollView's own scrolling runs. handleTouch moves the child
 * with layout() by half the finger's travel while a pull past an edge is in progress, and
 * animateBack returns it when the finger lifts. The rect normal holds the child's resting frame
 * and also serves as the flag: empty means no pull is active. If inflation found no child, touches
 * go straight to ScrollView.
 */
package com.ft.scanner.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled past the top or bottom edge; the content follows the
 * finger at half speed and slides back when the finger lifts.
 */
public class BounceScrollView extends ScrollView {
    /**
     * Taken once after inflation; while it is null the bounce is off.
     */
    private View inner;
    private float lastY;
    /**
     * Set from the first move of a gesture until up or cancel, so each gesture's first move adds
     * no offset.
     */
    private boolean dragging;
    private final Rect normal = new Rect();

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Positive when the finger moves up: lastY 300 and y 280 give 20.
                int deltaY = (int) (lastY - y);
                if (!dragging) {
                    // the first move only records where the drag starts
                    deltaY = 0;
                }
                lastY = y;
                dragging = true;
                // The resting frame is recorded only once per pull, on the move that pushes past
                // an edge, so later moves are measured against where the child started.
                if (normal.isEmpty() && isPullingPastEdge(deltaY)) {
                    normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                }
                if (!normal.isEmpty()) {
                    // Half the finger's travel: a delta of 20 moves the content 10 pixels. Integer
                    // division truncates, so a delta of 1 moves nothing.
                    int top = inner.getTop() - deltaY / 2;
                    // pulled back past where it started: the content is in place again
                    if ((top - normal.top) * (inner.getTop() - normal.top) < 0) {
                        // A negative product means the old and new offsets lie on opposite sides
                        // of rest. With rest 0, current 6 and new -4, the product is -24, so the
                        // child stops at 0 instead of overshooting.
                        top = normal.top;
                    }
                    inner.layout(normal.left, top, normal.right, top + normal.height());
                    if (top == normal.top) {
                        // Reaching rest ends the pull, so a later move must hit an edge again to
                        // start a new one.
                        normal.setEmpty();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!normal.isEmpty()) {
                    animateBack();
                }
                break;
            default:
                break;
        }
    }

    private void animateBack() {
        // The layout call below jumps the child home at once; the animation only draws it sliding
        // from its current offset to zero.
        TranslateAnimation animation = new TranslateAnimation(0, 0, inner.getTop() - normal.top, 0);
        animation.setDuration(200);
        inner.startAnimation(animation);
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    /**
     * True when the finger pulls down at the top edge or up at the bottom edge (or the content
     * is shorter than this view).
     */
    private boolean isPullingPastEdge(int deltaY) {
        // Negative when the content is shorter than the view, so scrollY >= offset holds at any
        // scroll position and every upward pull bounces.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return (deltaY < 0 && scrollY == 0) || (deltaY > 0 && scrollY >= offset);
    }
}
