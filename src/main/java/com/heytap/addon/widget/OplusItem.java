/*
 * Wraps one of two platform menu items, the oplus OplusItem on R and later or ColorItem before,
 * and forwards each getter and setter to the item for the current branch. Builder creates the
 * matching platform builder by reflection and passes every setter through to it. Its create() then
 * wraps the built item in a new OplusItem. OnItemClickListener adapts a caller's listener to each
 * platform's click interface. Each constructor fills only one of the two item fields, so the
 * branch VersionUtils picks must match the item that was passed in.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.color.widget.ColorItem;
import com.heytap.addon.utils.VersionUtils;

import java.lang.reflect.Constructor;

public class OplusItem {
    private static final String TAG = "OplusItem";
    /**
     * Set only by the ColorItem constructor; read by the pre-R branches and by OplusMenuView when
     * it builds its list.
     */
    private ColorItem mColorItem;
    /**
     * Set only by the oplus constructor; read by every R-and-later branch.
     */
    private com.oplus.widget.OplusItem mOplusItem;

    public OplusItem(com.oplus.widget.OplusItem oplusItem) {
        this.mOplusItem = oplusItem;
    }

    public OplusItem(ColorItem colorItem) {
        this.mColorItem = colorItem;
    }

    /**
     * 获取内置 ColorItem
     *
     * @return 内置 ColorItem
     */
    public ColorItem getColorItem() {
        return mColorItem;
    }

    /**
     * Like getText and setIcon, this reads mOplusItem on R and later and mColorItem otherwise,
     * whichever one the constructor filled.
     */
    public Drawable getIcon() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusItem.getIcon();
        }else {
            return mColorItem.getIcon();
        }
    }

    /**
     * The cast expects one of the wrapper classes below, which Builder.setOnItemClickListener
     * installs; the caller gets it back through the OnItemClickListener interface.
     */
    public OnItemClickListener getOnItemClickListener() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return (OnItemClickListener.OnItemClickListenerR) mOplusItem.getOnItemClickListener();
        }else {
            return (OnItemClickListener.OnItemClickListenerQ) mColorItem.getOnItemClickListener();
        }

    }

    public String getText() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusItem.getText();
        }else {
            return mColorItem.getText();
        }
    }

    /**
     * 设置 Icon
     *
     * @param drawable drawable
     */
    public void setIcon(Drawable drawable) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusItem.setIcon(drawable);
        }else {
            mColorItem.setIcon(drawable);
        }
    }

    public com.oplus.widget.OplusItem getOplusItem() {
        return mOplusItem;
    }

    public static class Builder {
        /**
         * The platform builder created by reflection in the constructor: an oplus
         * OplusItem.Builder on R and later, a ColorItem.Builder otherwise, or null if reflection
         * failed.
         */
        private Object mObject;

        /**
         * 通过反射创建当前系统版本对应的 Builder
         *
         * @param context context
         */
        public Builder(Context context) {
            // Through reflection, a missing class or constructor only logs an error; mObject then
            // stays null and every setter does nothing.
            if (VersionUtils.greaterOrEqualsToR()) {
                try {
                    Class oplusItemBuilderClass = Class.forName("com.oplus.widget.OplusItem$Builder");
                    Constructor constructor = oplusItemBuilderClass.getConstructor(Context.class);
                    mObject = constructor.newInstance(context);
                } catch (Exception e) {
                    Log.e(TAG, "Builder: " + e.toString());
                }
            }else {
                try {
                    Class colorItemBuilderClass = Class.forName("com.color.widget.ColorItem$Builder");
                    Constructor constructor = colorItemBuilderClass.getConstructor(Context.class);
                    mObject = constructor.newInstance(context);
                } catch (Exception e) {
                    Log.e(TAG, "Builder: " + e.toString());
                }
            }
        }

        /**
         * 创建Item
         *
         * @return OplusItem
         */
        public OplusItem create(Context context) {
            // With a platform builder present, its create() result is wrapped, so the item carries
            // the values the setters passed in.
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    return new OplusItem(((com.oplus.widget.OplusItem.Builder) mObject).create());
                }else {
                    return new OplusItem(((ColorItem.Builder) mObject).create());
                }
            } else {
                // Fallback when reflection failed: a bare item on R and later, or a fresh
                // ColorItem builder before R, so values given to this Builder's setters are not
                // applied. The context argument is used only here.
                if (VersionUtils.greaterOrEqualsToR()) {
                    return new OplusItem(new com.oplus.widget.OplusItem());
                }else {
                    return new OplusItem(new ColorItem.Builder(context).create());
                }
            }
        }

        /**
         * 设置背景
         *
         * @param drawable 背景
         * @return OplusItem.Builder
         */
        public Builder setBackgroud(Drawable drawable) {
            // Each setter forwards to the platform builder only when one exists and returns this
            // for chaining; with mObject null the value is dropped.
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setBackgroud(drawable);
                }else {
                    ((ColorItem.Builder) mObject).setBackgroud(drawable);
                }
            }

            return this;
        }

        /**
         * 设置Icon
         *
         * @param icon icon的Drawable
         * @return OplusItem.Builder
         */
        public Builder setIcon(Drawable icon) {
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setIcon(icon);
                }else {
                    ((ColorItem.Builder) mObject).setIcon(icon);
                }
            }

            return this;
        }

        /**
         * 添加点击效果
         *
         * @param onItemClickListener 点击监听
         * @return OplusItem.Builder
         */
        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            if (mObject != null) {
                // The caller's listener is wrapped so that the platform's click interface reaches
                // it; a null listener is still wrapped, and the wrapper then ignores clicks.
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setOnItemClickListener(new OnItemClickListener.OnItemClickListenerR(onItemClickListener));
                }else {
                    ((ColorItem.Builder) mObject).setOnItemClickListener(new OnItemClickListener.OnItemClickListenerQ(onItemClickListener));
                }
            }

            return this;
        }

        /**
         * 设置显示文本信息
         *
         * @param text 文本信息
         * @return OplusItem.Builder
         */
        public Builder setText(String text) {
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setText(text);
                }else {
                    ((ColorItem.Builder) mObject).setText(text);
                }
            }

            return this;
        }

        /**
         * 设置背景
         *
         * @param resId 背景资源id
         * @return OplusItem.Builder
         */
        public Builder setBackgroud(int resId) {
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setBackgroud(resId);
                }else {
                    ((ColorItem.Builder) mObject).setBackgroud(resId);
                }
            }

            return this;
        }

        /**
         * 添加icon
         *
         * @param resId resId
         * @return OplusItem.Builder
         */
        public Builder setIcon(int resId) {
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setIcon(resId);
                }else {
                    ((ColorItem.Builder) mObject).setIcon(resId);
                }
            }

            return this;
        }

        /**
         * 设置显示文本信息
         *
         * @param resId 字符串资源ID
         * @return OplusItem.Builder
         */
        public Builder setText(int resId) {
            if (mObject != null) {
                if (VersionUtils.greaterOrEqualsToR()) {
                    ((com.oplus.widget.OplusItem.Builder) mObject).setText(resId);
                }else {
                    ((ColorItem.Builder) mObject).setText(resId);
                }
            }

            return this;
        }
    }

    /**
     * Single click callback for callers; position arrives unchanged from the platform callback.
     */
    public interface OnItemClickListener {
        public void OnMenuItemClick(int position);

        /**
         * Adapter for R and later: implements both the platform listener and this interface,
         * delegating to the wrapped listener.
         */
        class OnItemClickListenerR implements com.oplus.widget.OplusItem.OnItemClickListener, OnItemClickListener {
            private OnItemClickListener mOnItemClickListener;

            public OnItemClickListenerR(OnItemClickListener onItemClickListener) {
                this.mOnItemClickListener = onItemClickListener;
            }

            @Override
            public void OnMenuItemClick(int position) {
                // A null wrapped listener turns the click into a no-op.
                if (mOnItemClickListener == null) {
                    return;
                }else {
                    mOnItemClickListener.OnMenuItemClick(position);
                }
            }
        }

        /**
         * Adapter for pre-R: ColorItem delivers clicks through OnColorMenuItemClick, where both
         * entry points end up.
         */
        class OnItemClickListenerQ implements ColorItem.OnItemClickListener, OnItemClickListener {
            private OnItemClickListener mOnItemClickListener;

            public OnItemClickListenerQ(OnItemClickListener onItemClickListener) {
                this.mOnItemClickListener = onItemClickListener;
            }

            @Override
            public void OnColorMenuItemClick(int position) {
                if (mOnItemClickListener == null) {
                    return;
                }else {
                    mOnItemClickListener.OnMenuItemClick(position);
                }
            }

            /**
             * Routes through OnColorMenuItemClick so both calls share the null check; for example
             * OnMenuItemClick(2) reaches the wrapped listener as OnMenuItemClick(2).
             */
            @Override
            public void OnMenuItemClick(int position) {
                OnColorMenuItemClick(position);
            }
        }

    }
}
