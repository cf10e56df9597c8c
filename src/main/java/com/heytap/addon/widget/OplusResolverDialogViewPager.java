/*
 * Each Inner method and setter checks the API level again and acts on the inner pager, not on this
 * layout. getInnerChildAt and getInnerChildCount read the pager's own children, while this layout
 * holds the pager as its child. setAdapter unwraps an OplusResolverPagerAdapter to its platform
 * adapter, and setOnPageChangeListener wraps the caller's listener in the branch's adapter class
 * from OplusViewPager.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.color.widget.ColorResolverDialogViewPager;
import com.color.widget.ColorResolverPagerAdapter;
import com.heytap.addon.utils.VersionUtils;

/**
 * Container that hosts either the platform OplusResolverDialogViewPager (R and later) or a
 * ColorResolverDialogViewPager and forwards calls to it. The (Context, AttributeSet)
 * constructor, which the other one calls, creates the inner pager.
 */
public class OplusResolverDialogViewPager extends RelativeLayout {
    private static final String TAG = "OplusResolverDialogView";
    private com.oplus.widget.OplusResolverDialogViewPager mOplusResolverDialogViewPagerR;
    private ColorResolverDialogViewPager mColorResolverDialogViewPagerQ;

    public OplusResolverDialogViewPager(Context context) {
        this(context, null);
    }

    public OplusResolverDialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        Log.d(TAG, "OplusResolverDialogViewPagerLocal: ");

        // The inner pager fills this layout, and because attrs is not passed on, it takes no XML
        // attributes.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverDialogViewPagerR = new com.oplus.widget.OplusResolverDialogViewPager(context,null);
            addView(mOplusResolverDialogViewPagerR, layoutParams);
        }else {
            mColorResolverDialogViewPagerQ = new ColorResolverDialogViewPager(context, null);
            addView(mColorResolverDialogViewPagerQ, layoutParams);
        }
    }

    /**
     * Index i counts the inner pager's children; getChildAt on this layout would instead return
     * the pager itself at index 0.
     */
    public View getInnerChildAt(int i) {
        View view;
        if (VersionUtils.greaterOrEqualsToR()) {
            view = mOplusResolverDialogViewPagerR.getChildAt(i);
        }else {
            view = mColorResolverDialogViewPagerQ.getChildAt(i);
        }
        return view;
    }

    /**
     * Counts the inner pager's children, so it pairs with getInnerChildAt for indices from 0 to
     * count - 1.
     */
    public int getInnerChildCount() {
        int count;

        if (VersionUtils.greaterOrEqualsToR()) {
            count = mOplusResolverDialogViewPagerR.getChildCount();
        }else {
            count = mColorResolverDialogViewPagerQ.getChildCount();
        }
        return count;
    }

    /**
     * Defers entirely to RelativeLayout, which measures the match-parent inner pager against this
     * layout's size.
     */
    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    /**
     * Asks the inner pager's view for haptic feedback and returns whether it was performed, as
     * View.performHapticFeedback reports.
     */
    public boolean performInnerHapticFeedback(int i) {

        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverDialogViewPagerR.performHapticFeedback(i);
        }else {
            return mColorResolverDialogViewPagerQ.performHapticFeedback(i);
        }
    }

    /**
     * The adapter from getResolverPagerAdapter is cast to the platform adapter type for this
     * branch, so it must have been built for the same branch.
     */
    public void setAdapter(OplusResolverPagerAdapter oplusResolverPagerAdapter) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverDialogViewPagerR.setAdapter((com.oplus.widget.OplusResolverPagerAdapter) oplusResolverPagerAdapter.getResolverPagerAdapter());
        }else {
            mColorResolverDialogViewPagerQ.setAdapter((ColorResolverPagerAdapter) oplusResolverPagerAdapter.getResolverPagerAdapter());
        }
    }

    /**
     * Page index i goes straight to the inner pager, with no range check here.
     */
    public void setCurrentItem(int i) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverDialogViewPagerR.setCurrentItem(i);
        }else {
            mColorResolverDialogViewPagerQ.setCurrentItem(i);
        }
    }

    /**
     * z is forwarded unchanged to the inner pager's setDisableTouchEvent.
     */
    public void setDisableTouchEvent(boolean z) {

        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverDialogViewPagerR.setDisableTouchEvent(z);
        }else {
            mColorResolverDialogViewPagerQ.setDisableTouchEvent(z);
        }
    }

    /**
     * Each call wraps the caller's listener in a new branch-specific adapter from OplusViewPager
     * before handing it to the inner pager.
     */
    public void setOnPageChangeListener(OplusViewPager.OnPageChangeListener onPageChangeListener) {

        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverDialogViewPagerR.setOnPageChangeListener(new OplusViewPager.OnPageChangeListener.OnPageChangeListenerR(onPageChangeListener));
        }else {
            mColorResolverDialogViewPagerQ.setOnPageChangeListener(new OplusViewPager.OnPageChangeListener.OnPageChangeListenerQ(onPageChangeListener));
        }
    }
}
