package com.heytap.addon.widget;

import android.content.Context;

import com.color.widget.ColorGridView;
import com.heytap.addon.utils.VersionUtils;

/**
 * Holds the platform grid of the running version: an OplusGridView from R on, a ColorGridView
 * before it. Only that field is set. OplusResolverPagerAdapter hands the held grid to the
 * platform adapter as one page.
 */
public class OplusGridView {
    private com.oplus.widget.OplusGridView mOplusGridViewR;
    private ColorGridView mColorGridViewQ;

    public OplusGridView(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusGridViewR = new com.oplus.widget.OplusGridView(context);
        } else {
            mColorGridViewQ = new ColorGridView(context);
        }
    }

    /**
     * Null before R.
     */
    public com.oplus.widget.OplusGridView getOplusGridView() {
        return mOplusGridViewR;
    }

    /**
     * Null from R on.
     */
    public ColorGridView getColorGridView() {
        return mColorGridViewQ;
    }
}
