/*
 * Turns a request for an item past the end into item 0, so code that keeps adding one to the
 * current page cycles through the pages.
 */
package com.ixradex.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager where moving past the last page goes back to the first, so autoplay loops.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With 5 pages, item 5 becomes 0; negative items are passed on unchanged.
        if (getAdapter() != null && item >= getAdapter().getCount()) {
            item = 0;
        }
        super.setCurrentItem(item, smoothScroll);
    }
}
