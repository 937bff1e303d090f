/*
 * Replaces the height spec with an AT_MOST spec so large that ListView measures every row and
 * takes their full height, which leaves scrolling to the enclosing view.
 */
package com.ft.scanner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: it measures itself tall enough for all its rows, so it
 * never scrolls on its own.
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside MeasureSpec's size bits, because its top two bits hold
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
