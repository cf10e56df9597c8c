/*
 * Wraps one of two framework resolver pager adapters and forwards calls to the one the version
 * check selects at construction. The constructor converts the caller's OplusGridView list into the
 * matching inner grid view type. It then builds a nested subclass, OplusResolverPagerAdapterR or
 * ColorResolverPagerAdapterQ, bound to this object. Those subclasses send the base adapter's click
 * and long-click callbacks up to this class's OnItemClick and OnItemLongClick, which call back
 * down to the base implementations, so a subclass of this wrapper can intercept clicks. Every
 * other method forwards directly, so VersionUtils.greaterOrEqualsToR() must keep giving the same
 * answer.
 */
package com.heytap.addon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.CheckBox;

import com.color.widget.ColorGridView;
import com.color.widget.ColorResolverPagerAdapter;
import com.heytap.addon.utils.VersionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OplusResolverPagerAdapter {
    /**
     * Exactly 23 characters, the longest tag android.util.Log accepts on older platform releases.
     */
    private static final String TAG = "OplusResolverPagerAdapt";
    /**
     * Only the field matching the version check is assigned; the other stays null.
     */
    private OplusResolverPagerAdapterR mOplusResolverPagerAdapterR;
    private ColorResolverPagerAdapterQ mColorResolverPagerAdapterQ;

    public OplusResolverPagerAdapter(Context context,
            List<OplusGridView> oplusGridViewList,
            List<ResolveInfo> resolveInfoList,
            int id,
            Intent intent,
            CheckBox checkBox,
            Dialog dialog,
            boolean isTargetPass) {
        if (VersionUtils.greaterOrEqualsToR()) {
            List<com.oplus.widget.OplusGridView> gridViewList = null;
            // A null list is passed on as null. Null entries are kept as null, so each position in
            // the converted list still matches the same position in the caller's list.
            if (oplusGridViewList != null) {
                gridViewList = new ArrayList<>();
                for (int i = 0; i < oplusGridViewList.size(); i ++) {
                    OplusGridView gridView = oplusGridViewList.get(i);
                    if (gridView != null) {
                        gridViewList.add(gridView.getOplusGridView());
                    } else {
                        gridViewList.add(null);
                    }
                }
            }
            // Created as an inner-class instance, so it keeps a reference to this wrapper for its
            // click callbacks.
            mOplusResolverPagerAdapterR = new OplusResolverPagerAdapterR(
                    context,
                    gridViewList,
                    resolveInfoList,
                    id,
                    intent,
                    checkBox,
                    dialog,
                    isTargetPass);
        } else {
            List<ColorGridView> gridViewList = null;
            if (oplusGridViewList != null) {
                gridViewList = new ArrayList<>();
                for (int i = 0; i < oplusGridViewList.size(); i ++) {
                    OplusGridView gridView = oplusGridViewList.get(i);
                    if (gridView != null) {
                        gridViewList.add(gridView.getColorGridView());
                    } else {
                        gridViewList.add(null);
                    }
                }
            }
            mColorResolverPagerAdapterQ = new ColorResolverPagerAdapterQ(
                    context,
                    gridViewList,
                    resolveInfoList,
                    id,
                    intent,
                    checkBox,
                    dialog,
                    isTargetPass);
        }
    }

    /**
     * Both paths send item clicks here. The inner adapter's override calls this method, and this
     * method calls the base implementation through doSupperOnItemClick, so a subclass that
     * overrides it can wrap or replace the default click handling.
     */
    public void OnItemClick(int i) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.doSupperOnItemClick(i);
        } else {
            mColorResolverPagerAdapterQ.doSupperOnItemClick(i);
        }
    }

    /**
     * Same round trip for long clicks; the two inner classes spell their helper names differently,
     * and each branch calls the matching one.
     */
    public void OnItemLongClick(int i) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.doSupperOnLongItemClick(i);
        } else {
            mColorResolverPagerAdapterQ.doSupperOnItemLongClick(i);
        }
    }

    /**
     * Returns Object because the concrete type depends on the version check, so callers must cast
     * to whichever adapter class is in use.
     */
    public Object getResolverPagerAdapter() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverPagerAdapterR;
        }
        return mColorResolverPagerAdapterQ;
    }

    public void notifyDataSetChanged() {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.notifyDataSetChanged();
        } else {
            mColorResolverPagerAdapterQ.notifyDataSetChanged();
        }
    }

    public void setChosenComponentSender(IntentSender intentSender) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.setChosenComponentSender(intentSender);
        } else {
            mColorResolverPagerAdapterQ.setChosenComponentSender(intentSender);
        }
    }

    public void unRegister() {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.unRegister();
        } else {
            mColorResolverPagerAdapterQ.unRegister();
        }
    }

    public void updateIntent(Intent intent) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.updateIntent(intent);
        } else {
            mColorResolverPagerAdapterQ.updateIntent(intent);
        }
    }

    public void updatePageSize(boolean isLandscape) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.updatePageSize(isLandscape);
        } else {
            // On this path reflection looks up a public no-argument updatePageSize, so isLandscape
            // is not passed on. If no such method exists or the call throws, the error is logged
            // and this method returns normally.
            Method method;
            try {
                method = mColorResolverPagerAdapterQ.getClass().getMethod("updatePageSize");
                method.invoke(mColorResolverPagerAdapterQ);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "updatePageSize NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "updatePageSize IllegalAccessException");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "updatePageSize InvocationTargetException");
            }
        }
    }

    public class OplusResolverPagerAdapterR extends com.oplus.widget.OplusResolverPagerAdapter {
        
        public OplusResolverPagerAdapterR(Context context,
                List<com.oplus.widget.OplusGridView> gridViewList,
                List<ResolveInfo> resolveList, int i, Intent intent, CheckBox checkBox,
                Dialog dialog, boolean isTargetPass) {
            super(context, gridViewList, resolveList, i, intent, checkBox,
                dialog, isTargetPass);
        }
    
        /**
         * Sends the base adapter's callback up to the wrapper, so an override there sees it first.
         */
        @Override
        public void OnItemClick(int i) {
            OplusResolverPagerAdapter.this.OnItemClick(i);
        }
    
        @Override
        public void OnItemLongClick(int i) {
            OplusResolverPagerAdapter.this.OnItemLongClick(i);
        }

        /**
         * Calls the base class directly; calling OnItemClick here would loop back through the
         * wrapper without end.
         */
        public void doSupperOnItemClick(int i) {
            super.OnItemClick(i);
        }
    
        public void doSupperOnLongItemClick(int i) {
            super.OnItemLongClick(i);
        }
    }

    public class ColorResolverPagerAdapterQ extends ColorResolverPagerAdapter {

        public ColorResolverPagerAdapterQ(Context context,
                List<ColorGridView> gridViewList,
                List<ResolveInfo> resolveList, int i, Intent intent, CheckBox checkBox,
                Dialog dialog, boolean isTargetPass) {
            super(context, gridViewList, resolveList, i, intent, checkBox,
                    dialog, isTargetPass);
        }

        /**
         * Same routing as in OplusResolverPagerAdapterR, onto the ColorResolverPagerAdapter base.
         */
        @Override
        public void OnItemClick(int i) {
            OplusResolverPagerAdapter.this.OnItemClick(i);
        }

        @Override
        public void OnItemLongClick(int i) {
            OplusResolverPagerAdapter.this.OnItemLongClick(i);
        }

        public void doSupperOnItemClick(int i) {
            super.OnItemClick(i);
        }

        /**
         * Named doSupperOnItemLongClick, unlike doSupperOnLongItemClick in
         * OplusResolverPagerAdapterR; the wrapper's OnItemLongClick calls the right one for each
         * path.
         */
        public void doSupperOnItemLongClick(int i) {
            super.OnItemLongClick(i);
        }
    }
}
