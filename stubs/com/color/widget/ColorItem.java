/*
 * Stand-in for the vendor platform class com.color.widget.ColorItem, the pre-R twin of
 * com.oplus.widget.OplusItem: one menu entry (icon, text, background, click listener) that
 * ColorMenuView shows. Its listener method is OnColorMenuItemClick.
 */
package com.color.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ColorItem {
    private Drawable mIcon;
    private String mText;
    private Drawable mBackground;
    private OnItemClickListener mOnItemClickListener;

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public String getText() {
        return mText;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    Drawable getBackground() {
        return mBackground;
    }

    public interface OnItemClickListener {
        void OnColorMenuItemClick(int position);
    }

    public static class Builder {
        private final Context mContext;
        private final ColorItem mItem = new ColorItem();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(Drawable icon) {
            mItem.mIcon = icon;
            return this;
        }

        public Builder setIcon(int resId) {
            return setIcon(mContext.getDrawable(resId));
        }

        public Builder setText(String text) {
            mItem.mText = text;
            return this;
        }

        public Builder setText(int resId) {
            return setText(mContext.getString(resId));
        }

        public Builder setBackgroud(Drawable background) {
            mItem.mBackground = background;
            return this;
        }

        public Builder setBackgroud(int resId) {
            return setBackgroud(mContext.getDrawable(resId));
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mItem.mOnItemClickListener = listener;
            return this;
        }

        /** Hands back the item this builder filled. */
        public ColorItem create() {
            return mItem;
        }
    }
}
