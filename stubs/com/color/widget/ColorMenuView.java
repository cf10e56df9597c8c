/*
 * Stand-in for the vendor platform class com.color.widget.ColorMenuView, the pre-R twin of
 * com.oplus.widget.OplusMenuView: a row that shows one child per ColorItem. A click on a child
 * calls the item's listener with the item's position in the list.
 */
package com.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ColorMenuView extends LinearLayout {

    public ColorMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the shown items; null entries are skipped, a null list shows none. */
    public void setColorItem(List<ColorItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final ColorItem item = items.get(i);
            if (item == null) {
                continue;
            }
            final int position = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getText());
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setBackground(item.getBackground());
            view.setOnClickListener(v -> {
                if (item.getOnItemClickListener() != null) {
                    item.getOnItemClickListener().OnColorMenuItemClick(position);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
