/*
 * A ProgressDialog using the theme_customer_progress_dialog style. It replaces the indeterminate
 * spinner with a drawable resource and cannot be cancelled by a touch outside it.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.galmeto.kkcommon.R;

/**
 * 一般的自定义progress dialog
 */

public class CustomProgressDialog extends ProgressDialog {

    private Context context;

    public CustomProgressDialog(Context context) {
        super(context, R.style.theme_customer_progress_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate has built the dialog's layout, so it applies on every
        // creation of the dialog.
        setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.kk_progress_dialog_meshow));
        setCanceledOnTouchOutside(false);
    }

}
