/*
 * Stand-in for the vendor platform class com.color.widget.ColorGridView, the pre-R twin of
 * com.oplus.widget.OplusGridView, whose page behaviour it takes over unchanged.
 */
package com.color.widget;

import android.content.Context;

import com.oplus.widget.OplusGridView;

public class ColorGridView extends OplusGridView {

    public ColorGridView(Context context) {
        super(context);
    }
}
