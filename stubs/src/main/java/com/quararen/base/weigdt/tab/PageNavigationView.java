// Stand-in for the third-party bottom tab bar used as main_bottom in activity_main, with its builder
// calls: custom() → addItem(item)… → build() → setupWithViewPager(ViewPager).
package com.quararen.base.weigdt.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {
    private final List<BaseTabItem> items = new ArrayList<>();
    private ViewPager viewPager;

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Begins the list of items. */
    public PageNavigationView custom() {
        return this;
    }

    /** Ends the list of items. */
    public PageNavigationView build() {
        return this;
    }

    /** Adds an item; the first one starts checked. */
    public PageNavigationView addItem(BaseTabItem item) {
        final int index = items.size();
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(v -> select(index));
        item.setChecked(index == 0);
        return this;
    }

    /** Binds the pager: a tap selects the page, a swipe selects the item. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
            }
        });
        check(pager.getCurrentItem());
    }

    private void select(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        } else {
            check(index);
        }
    }

    private void check(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
