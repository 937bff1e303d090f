/*
 * Inflates two tab views and keeps selectedIndex as the single marked tab. A tap calls select,
 * which marks the tab, moves the pager if setupViewPager has bound one, and then tells the
 * listener. The pager's page listener only re-marks the tab. setSelectedItem returns early when
 * the index is unchanged, so the pager's echo of a tap does nothing.
 */
package com.ft.scanner.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ft.scanner.R;

/**
 * The main screen's bottom tabs: home (index 0) and me (index 1). A tab tap switches the bound
 * ViewPager without the page animation and tells the listener the new index.
 */
public class BottomMenu extends LinearLayout {
    private View[] items;
    private ViewPager viewPager;
    private OnMenuSelectedListener onMenuSelectedListener;
    /**
     * Starts at -1 so the constructor's setSelectedItem(0) is never skipped as unchanged.
     */
    private int selectedIndex = -1;

    public interface OnMenuSelectedListener {
        void onMenuSelected(int index);
    }

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_menu, this, true);
        // The array order sets the indices, and the same index is passed to the pager, so the
        // pager's pages must come in this order.
        items = new View[]{findViewById(R.id.bottom_menu_tv_home), findViewById(R.id.bottom_menu_tv_me)};
        for (int i = 0; i < items.length; i++) {
            // A final copy, because the lambda cannot capture the changing loop variable.
            final int index = i;
            items[i].setOnClickListener(v -> select(index));
        }
        setSelectedItem(0);
    }

    /**
     * The pager follows the tabs, and the tabs follow the pager when its page changes in code.
     */
    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Marks whichever page the pager already shows.
        setSelectedItem(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This also runs after select's setCurrentItem; the index then matches, and
                // setSelectedItem returns at once.
                setSelectedItem(position);
            }
        });
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.onMenuSelectedListener = listener;
    }

    private void select(int index) {
        setSelectedItem(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
        if (onMenuSelectedListener != null) {
            // The listener fires even when the tapped tab was already selected; only the
            // re-marking is skipped.
            onMenuSelectedListener.onMenuSelected(index);
        }
    }

    private void setSelectedItem(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == index);
        }
    }
}
