/*
 * Builds a reusable title bar by inflating its layout into itself and keeping references to the
 * back area, its label, the title and the right-hand menu row. Callers set the title and,
 * optionally, a back label. They then set either a custom back listener or bindActivity, and may
 * append menu views.
 */
package com.ft.extraslib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ft.extraslib.R;

/**
 * Title bar of the inner screens: a back button (arrow and an optional label) on the left, the
 * title in the middle and a row for extra menu views on the right.
 */
public class TitleBar extends FrameLayout {
    /**
     * The clickable back area; its one click listener comes from whichever of setBackListener or
     * bindActivity ran last.
     */
    private View backLayout;
    private TextView backDesView;
    private TextView titleView;
    private LinearLayout menuLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this bar, so the
        // findViewById calls below can find them; those calls must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        backLayout = findViewById(R.id.title_bar_layout_back);
        backDesView = findViewById(R.id.title_bar_tv_back_des);
        titleView = findViewById(R.id.title_bar_tv_title);
        menuLayout = findViewById(R.id.title_bar_layout_right_extras);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The text shown beside the back arrow, e.g. "返回". It is hidden until one is set.
     */
    public void setBackDes(String backDes) {
        backDesView.setText(backDes);
        backDesView.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener, including the one set by bindActivity.
     */
    public void setBackListener(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    /**
     * The back button then acts as the system back key of that activity, so an activity's own
     * onBackPressed runs for both.
     */
    public void bindActivity(final Activity activity) {
        setBackListener(v -> activity.onBackPressed());
    }

    /**
     * Adds a view to the menu row at the right end of the bar.
     */
    public void addMenuView(View view, LinearLayout.LayoutParams lp) {
        // Views are added after those already in the row, in call order; nothing here removes
        // them.
        menuLayout.addView(view, lp);
    }
}
