/*
 * Stand-in for the vendor platform class com.oplus.widget.OplusResolverDialogViewPager and the
 * page listener type it takes: holds the grid pages of an OplusResolverPagerAdapter and shows one
 * of them. setCurrentItem switches the page and tells the listener; there is no swiping. While
 * touch is disabled, touches are not passed to the pages.
 */
package com.oplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OplusResolverDialogViewPager extends FrameLayout {
    private OnPageChangeListener mOnPageChangeListener;
    private boolean mDisableTouchEvent;

    public OplusResolverDialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the adapter's grids as pages and shows the first. */
    public void setAdapter(OplusResolverPagerAdapter adapter) {
        removeAllViews();
        for (OplusGridView grid : adapter.getGridViews()) {
            if (grid != null) {
                addView(grid);
            }
        }
        showPage(0);
    }

    public void setCurrentItem(int item) {
        showPage(item);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setDisableTouchEvent(boolean disable) {
        mDisableTouchEvent = disable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return !mDisableTouchEvent && super.dispatchTouchEvent(event);
    }

    private void showPage(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
