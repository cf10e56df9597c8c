/*
 * Stand-in for the vendor UI library's RotateLottieAnimationView (com.coui.appcompat.scanview):
 * a plain view that turns to the orientation it is given and keeps that value.
 */
package com.coui.appcompat.scanview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RotateLottieAnimationView extends View {
    private int orientation;

    public RotateLottieAnimationView(Context context) {
        super(context);
    }

    public RotateLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the orientation in degrees and turns the view by it.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setRotation(orientation);
    }

    public int getOrientation() {
        return orientation;
    }
}
