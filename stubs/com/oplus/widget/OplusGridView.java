/*
 * Stand-in for the vendor platform class com.oplus.widget.OplusGridView: one page of the resolver
 * dialog, a plain GridView that OplusResolverPagerAdapter fills with app labels.
 */
package com.oplus.widget;

import android.content.Context;
import android.widget.GridView;

public class OplusGridView extends GridView {

    public OplusGridView(Context context) {
        super(context);
    }
}
