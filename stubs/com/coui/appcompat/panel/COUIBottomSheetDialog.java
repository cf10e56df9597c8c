/*
 * Stand-in for the vendor UI library's COUIBottomSheetDialog (com.coui.appcompat.panel): a plain
 * Material BottomSheetDialog.
 */
package com.coui.appcompat.panel;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    public COUIBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
