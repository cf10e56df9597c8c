/*
 * Stand-in for the vendor platform class android.widget.OplusResolverGallery and its scroll
 * listener interface: Android's Gallery, which after each drag step of its own tells the scroll
 * listener.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OplusResolverGallery extends Gallery {
    private OnGalleryScrollListener mOnGalleryScrollListener;

    public OplusResolverGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnGalleryScrollListener listener) {
        mOnGalleryScrollListener = listener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = super.onScroll(e1, e2, distanceX, distanceY);
        if (mOnGalleryScrollListener != null) {
            mOnGalleryScrollListener.onScroll(this);
        }
        return handled;
    }

    public interface OnGalleryScrollListener {
        void onScroll(OplusResolverGallery gallery);
    }
}
