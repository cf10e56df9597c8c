/*
 * Layout that hosts one platform menu view, an oplus OplusMenuView on R and later or a
 * ColorMenuView before, and hands it the items. setItem unwraps each OplusItem to the platform
 * item for the same branch and passes the list on, so the items must have been built for that
 * branch too.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.color.widget.ColorItem;
import com.color.widget.ColorMenuView;
import com.heytap.addon.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class OplusMenuView extends RelativeLayout {
    /**
     * Only one of these two fields is set, by the four-argument constructor; the other stays null.
     */
    private ColorMenuView mColorMenuViewQ;
    private com.oplus.widget.OplusMenuView mOplusMenuViewR;

    public OplusMenuView(Context context) {
        this(context, null);
    }

    public OplusMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OplusMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OplusMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Every constructor comes here, which creates and adds the inner menu view, sized to fill
        // this layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (VersionUtils.greaterOrEqualsToR()) {
            // The inner view gets no attributes: attrs and the style values apply only to this
            // outer layout.
            mOplusMenuViewR = new com.oplus.widget.OplusMenuView(context, null);
            addView(mOplusMenuViewR, layoutParams);
        }else {
            mColorMenuViewQ = new ColorMenuView(context, null);
            addView(mColorMenuViewQ, layoutParams);
        }
    }

    /**
     * 设置 Item 集合
     *
     * @param oplusItems item集合
     */
    public void setItem(List<OplusItem> oplusItems) {
        // A new list is built on each call; the caller's list is only read.
        if (VersionUtils.greaterOrEqualsToR()) {
            List<com.oplus.widget.OplusItem> oplusItemList = null;

            // A null input list passes null to the platform view rather than an empty list.
            if (oplusItems != null) {
                oplusItemList = new ArrayList<>();
                for (int i = 0; i < oplusItems.size(); i++) {
                    OplusItem oplusItem = oplusItems.get(i);
                    // Null entries are skipped, so an input of [a, null, b] becomes a two-item
                    // list.
                    if (oplusItem != null) {
                        oplusItemList.add(oplusItem.getOplusItem());
                    }
                }
            }
            mOplusMenuViewR.setItem(oplusItemList);
        }else {
            List<ColorItem> colorItemList = null;

            if (oplusItems != null) {
                colorItemList = new ArrayList<>();
                for (int i = 0; i < oplusItems.size(); i++) {
                    OplusItem oplusItem = oplusItems.get(i);
                    if (oplusItem != null) {
                        colorItemList.add(oplusItem.getColorItem());
                    }
                }
            }
            mColorMenuViewQ.setColorItem(colorItemList);
        }

    }

}
