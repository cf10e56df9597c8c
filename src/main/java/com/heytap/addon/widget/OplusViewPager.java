package com.heytap.addon.widget;

import com.color.widget.ColorResolverDialogViewPager;

/**
 * Holds the version-neutral page listener that OplusResolverDialogViewPager takes.
 */
public class OplusViewPager {

    private OplusViewPager() {
    }

    /**
     * Callers implement this one listener type, so they depend on neither platform listener.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        /**
         * Bridges the R pager's callback to the caller's listener. A null listener is accepted,
         * and page changes then do nothing.
         */
        class OnPageChangeListenerR implements
                com.oplus.widget.OplusResolverDialogViewPager.OnPageChangeListener {
            private OnPageChangeListener mOnPageChangeListener;

            public OnPageChangeListenerR(OnPageChangeListener onPageChangeListener) {
                this.mOnPageChangeListener = onPageChangeListener;
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener == null) {
                    return;
                }
                mOnPageChangeListener.onPageSelected(position);
            }
        }

        /**
         * Same bridge for the pre-R pager.
         */
        class OnPageChangeListenerQ implements ColorResolverDialogViewPager.OnPageChangeListener {
            private OnPageChangeListener mOnPageChangeListener;

            public OnPageChangeListenerQ(OnPageChangeListener onPageChangeListener) {
                this.mOnPageChangeListener = onPageChangeListener;
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener == null) {
                    return;
                }
                mOnPageChangeListener.onPageSelected(position);
            }
        }
    }
}
