/*
 * Stops swipe paging by refusing touch events, both when intercepting and when handling them,
 * while slide is false. setSlide(true) restores ViewPager's own behaviour, and setCurrentItem
 * works either way.
 */
package com.ft.scanner.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that does not follow swipes unless setSlide(true) is called; pages then change only
 * through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Off by default, so a pager inflated from a layout ignores swipes until it is enabled.
     */
    private boolean slide = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When slide is off, the short-circuit keeps ViewPager's own interception from running, so
        // child views get every event.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }
}
