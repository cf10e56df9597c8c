/*
 * Stand-in for the vendor platform class com.color.widget.ColorResolverPagerAdapter, the pre-R
 * twin of com.oplus.widget.OplusResolverPagerAdapter, whose paging and click handling it takes
 * over. Its updatePageSize takes no orientation and keeps the portrait page size.
 */
package com.color.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;

import com.oplus.widget.OplusResolverPagerAdapter;

import java.util.List;

public class ColorResolverPagerAdapter extends OplusResolverPagerAdapter {

    public ColorResolverPagerAdapter(Context context, List<ColorGridView> gridViews,
            List<ResolveInfo> resolveInfos, int id, Intent intent, CheckBox checkBox,
            Dialog dialog, boolean isTargetPass) {
        super(context, gridViews, resolveInfos, id, intent, checkBox, dialog, isTargetPass);
    }

    public void updatePageSize() {
        updatePageSize(false);
    }
}
