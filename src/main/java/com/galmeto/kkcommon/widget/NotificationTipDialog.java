/*
 * An AlertDialog that shows a view supplied by the caller in a window 290dp wide and as tall as
 * its content, with a transparent background.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.galmeto.kkcommon.R;

import app.util3.EmptyUtil;
import app.util3.Util;

public class NotificationTipDialog extends AlertDialog {

    public View contentView;

    @Override
    public void show() {
        super.show();
        // The content view and the window size are applied after super.show(), so they take effect
        // on the window that is already shown. The caller sets contentView before calling show.
        setContentView(contentView);
        EmptyUtil.ifNotEmpty(getWindow(), window -> {
            window.setLayout(Util.dpToPx(290.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        });
    }

    /**
     * The constructor is protected, so the dialog is made only by subclasses or by classes in this
     * package.
     */
    protected NotificationTipDialog(Context context) {
        super(context);
    }

}
