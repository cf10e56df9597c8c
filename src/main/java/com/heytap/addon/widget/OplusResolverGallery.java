/*
 * Wraps one of two gallery widgets inside a RelativeLayout and forwards calls to it. The
 * four-argument constructor calls VersionUtils.greaterOrEqualsToR() once. It builds either an
 * android.widget.OplusResolverGallery or a ColorResolverGallery that fills the layout, and stores
 * it in the matching field while the other field stays null. Each public method makes the same
 * check again and calls the stored widget, so the check must give the same answer for the object's
 * whole life. Scroll callbacks pass through the nested listener classes, which hand client code
 * this wrapper instead of the inner widget.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ColorResolverGallery;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.heytap.addon.utils.VersionUtils;

public class OplusResolverGallery extends RelativeLayout {
    /**
     * Exactly one of these two fields is non-null after construction, chosen by the version check
     * in the four-argument constructor.
     */
    private android.widget.OplusResolverGallery mOplusResolverGalleryR = null;
    private ColorResolverGallery mColorResolverGalleryQ = null;

    public interface OnGalleryScrollListener {

        void onScroll(OplusResolverGallery oplusResolverGallery);

        /**
         * Adapts the inner widget's listener type to OnGalleryScrollListener. The inner gallery
         * argument is ignored and the stored wrapper is reported instead, so clients only ever see
         * OplusResolverGallery.
         */
        class OnGalleryScrollListenerR implements
            android.widget.OplusResolverGallery.OnGalleryScrollListener {
            OnGalleryScrollListener mOnGalleryScrollListener;
            OplusResolverGallery mOplusResolverGallery;

            @Override
            public void onScroll(android.widget.OplusResolverGallery oplusResolverGallery) {
                // setOnScrollListener wraps a null client listener too, so scrolls are dropped
                // here rather than throwing.
                if (mOnGalleryScrollListener == null) {
                    return;
                }
                mOnGalleryScrollListener.onScroll(mOplusResolverGallery);
            }

            /**
             * Private, yet setOnScrollListener can call it because both are nested in the same
             * top-level class.
             */
            private OnGalleryScrollListenerR(OnGalleryScrollListener onGalleryScrollListener,
                OplusResolverGallery oplusResolverGallery) {
                mOnGalleryScrollListener = onGalleryScrollListener;
                mOplusResolverGallery = oplusResolverGallery;
            }
        }

        /**
         * Same translation as OnGalleryScrollListenerR, for the ColorResolverGallery callback
         * type.
         */
        class OnGalleryScrollListenerQ implements
            ColorResolverGallery.OnColorGalleryScrollListener {
            OnGalleryScrollListener mOnGalleryScrollListener;
            OplusResolverGallery mOplusResolverGallery;

            @Override
            public void onScroll(ColorResolverGallery colorGallery) {
                if (mOnGalleryScrollListener == null) {
                    return;
                }
                mOnGalleryScrollListener.onScroll(mOplusResolverGallery);
            }

            private OnGalleryScrollListenerQ(OnGalleryScrollListener onGalleryScrollListener,
                OplusResolverGallery oplusResolverGallery) {
                mOnGalleryScrollListener = onGalleryScrollListener;
                mOplusResolverGallery = oplusResolverGallery;
            }
        }
    }

    public OplusResolverGallery(Context context) {
        this(context, null);
    }

    /**
     * Indexes the inner gallery's children, not this layout's; this layout's only child is the
     * gallery itself.
     */
    public View getInnerChildAt(int index) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverGalleryR.getChildAt(index);
        }
        return mColorResolverGalleryQ.getChildAt(index);
    }

    public int getInnerChildCount() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverGalleryR.getChildCount();
        }
        return mColorResolverGalleryQ.getChildCount();
    }

    public final int getInnerHeight() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverGalleryR.getHeight();
        }
        return mColorResolverGalleryQ.getHeight();
    }

    /**
     * Position of the inner gallery relative to this layout, not to the screen, so it is only
     * meaningful after layout has run.
     */
    public final int getInnerLeft() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverGalleryR.getLeft();
        }
        return mColorResolverGalleryQ.getLeft();
    }

    public final int getInnerRight() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverGalleryR.getRight();
        }
        return mColorResolverGalleryQ.getRight();
    }

    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverGalleryR.setAdapter(spinnerAdapter);
        } else {
            mColorResolverGalleryQ.setAdapter(spinnerAdapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverGalleryR.setOnItemClickListener(onItemClickListener);
        } else {
            mColorResolverGalleryQ.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Each call installs a fresh adapter holding the listener and this wrapper, replacing the
     * previous one; passing null installs an adapter that ignores scrolls.
     */
    public void setOnScrollListener(OnGalleryScrollListener onGalleryScrollListener) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverGalleryR.setOnScrollListener(
                new OnGalleryScrollListener.OnGalleryScrollListenerR(onGalleryScrollListener, this));
        } else {
            mColorResolverGalleryQ.setOnScrollListener(
                new OnGalleryScrollListener.OnGalleryScrollListenerQ(onGalleryScrollListener, this));
        }
    }

    public void setSelection(int selected) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverGalleryR.setSelection(selected);
        } else {
            mColorResolverGalleryQ.setSelection(selected);
        }
    }

    /**
     * Every constructor ends in the four-argument one, which creates the inner gallery that the
     * getInner and set methods use.
     */
    public OplusResolverGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OplusResolverGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OplusResolverGallery(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // MATCH_PARENT in both directions makes the inner gallery take the whole area this wrapper
        // is given.
        LayoutParams layoutParam = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

        if (VersionUtils.greaterOrEqualsToR()) {
            // The inner gallery gets null attributes, so XML attributes given to this layout style
            // only the RelativeLayout, not the gallery.
            mOplusResolverGalleryR = new android.widget.OplusResolverGallery(context, null);
            // Converts 10dp to pixels and truncates the result: at a density of 2.75, 10 * 2.75 =
            // 27.5 becomes 27 px.
            mOplusResolverGalleryR.setSpacing((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                getResources().getDisplayMetrics()));
            addView(mOplusResolverGalleryR, layoutParam);
        } else {
            mColorResolverGalleryQ = new ColorResolverGallery(context, null);
            mColorResolverGalleryQ.setSpacing((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                getResources().getDisplayMetrics()));
            addView(mColorResolverGalleryQ, layoutParam);
        }
    }
}
