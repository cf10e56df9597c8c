/*
 * Stand-in for the vendor platform class com.color.widget.ColorResolverDialogViewPager and the
 * page listener type it takes, the pre-R twin of com.oplus.widget.OplusResolverDialogViewPager,
 * whose paging it takes over; only the listener type is its own.
 */
package com.color.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.oplus.widget.OplusResolverDialogViewPager;

public class ColorResolverDialogViewPager extends OplusResolverDialogViewPager {

    public ColorResolverDialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        setOnPageChangeListener(listener == null ? null
                : new OplusResolverDialogViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        listener.onPageSelected(position);
                    }
                });
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
