/*
 * Stand-in for the vendor platform class com.oplus.widget.OplusResolverPagerAdapter: spreads the
 * ResolveInfos of a chooser over its grid pages (two rows of four per page, of five in landscape)
 * and acts on a tapped app: a click opens the chosen ResolveInfo's activity with the intent, tells
 * the chosen-component sender (if set) and dismisses the dialog; a long click opens the app's
 * details screen. The check box and isTargetPass are taken but not used.
 */
package com.oplus.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class OplusResolverPagerAdapter {
    private final Context mContext;
    private final List<? extends OplusGridView> mGridViews;
    private final List<ResolveInfo> mResolveInfos;
    private final Dialog mDialog;
    private Intent mIntent;
    private IntentSender mChosenComponentSender;
    private int mColumns = 4;

    public OplusResolverPagerAdapter(Context context, List<? extends OplusGridView> gridViews,
            List<ResolveInfo> resolveInfos, int id, Intent intent, CheckBox checkBox,
            Dialog dialog, boolean isTargetPass) {
        mContext = context;
        mGridViews = gridViews == null ? new ArrayList<OplusGridView>() : gridViews;
        mResolveInfos = resolveInfos == null ? new ArrayList<ResolveInfo>() : resolveInfos;
        mIntent = intent;
        mDialog = dialog;
        notifyDataSetChanged();
    }

    public void OnItemClick(int position) {
        ComponentName component = componentAt(position);
        mContext.startActivity(new Intent(mIntent).setComponent(component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (mChosenComponentSender != null) {
            try {
                mChosenComponentSender.sendIntent(mContext, 0,
                        new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, component), null, null);
            } catch (IntentSender.SendIntentException e) {
                // The sender is gone; the app was opened all the same.
            }
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void OnItemLongClick(int position) {
        Uri uri = Uri.fromParts("package", componentAt(position).getPackageName(), null);
        mContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Refills every page and routes its taps, by position in the whole list, to this adapter. */
    public void notifyDataSetChanged() {
        int pageSize = mColumns * 2;
        for (int page = 0; page < mGridViews.size(); page++) {
            OplusGridView grid = mGridViews.get(page);
            if (grid == null) {
                continue;
            }
            final int first = page * pageSize;
            List<CharSequence> labels = new ArrayList<>();
            for (int i = first; i < Math.min(first + pageSize, mResolveInfos.size()); i++) {
                labels.add(mResolveInfos.get(i).loadLabel(mContext.getPackageManager()));
            }
            grid.setNumColumns(mColumns);
            grid.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1,
                    labels));
            grid.setOnItemClickListener((parent, view, position, id) -> OnItemClick(first + position));
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                OnItemLongClick(first + position);
                return true;
            });
        }
    }

    public void setChosenComponentSender(IntentSender intentSender) {
        mChosenComponentSender = intentSender;
    }

    /** Stops taking taps from the pages. */
    public void unRegister() {
        for (OplusGridView grid : mGridViews) {
            if (grid != null) {
                grid.setOnItemClickListener(null);
                grid.setOnItemLongClickListener(null);
            }
        }
    }

    public void updateIntent(Intent intent) {
        mIntent = intent;
    }

    public void updatePageSize(boolean isLandscape) {
        mColumns = isLandscape ? 5 : 4;
        notifyDataSetChanged();
    }

    List<? extends OplusGridView> getGridViews() {
        return mGridViews;
    }

    private ComponentName componentAt(int position) {
        ResolveInfo info = mResolveInfos.get(position);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
