/*
 * Stand-in for the vendor platform class android.widget.ColorResolverGallery and its scroll
 * listener interface, the pre-R twin of android.widget.OplusResolverGallery, whose gallery it
 * takes over; only the listener type is its own.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ColorResolverGallery extends OplusResolverGallery {

    public ColorResolverGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(final OnColorGalleryScrollListener listener) {
        setOnScrollListener(listener == null ? null : new OnGalleryScrollListener() {
            @Override
            public void onScroll(OplusResolverGallery gallery) {
                listener.onScroll(ColorResolverGallery.this);
            }
        });
    }

    public interface OnColorGalleryScrollListener {
        void onScroll(ColorResolverGallery colorGallery);
    }
}
