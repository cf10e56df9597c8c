/*
 * Stand-in for the vendor platform class com.oplus.widget.OplusItem: one menu entry (icon, text,
 * background, click listener) that OplusMenuView shows. The Builder fills it; resource ids are
 * read with the builder's context.
 */
package com.oplus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class OplusItem {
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
        void OnMenuItemClick(int position);
    }

    public static class Builder {
        private final Context mContext;
        private final OplusItem mItem = new OplusItem();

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
        public OplusItem create() {
            return mItem;
        }
    }
}
