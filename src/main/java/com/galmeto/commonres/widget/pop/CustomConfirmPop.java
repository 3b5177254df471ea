/*
 * Shows a centered confirm dialog with a message and two buttons. The labels and message are
 * copied from public fields into the views only once, in onCreate, so the setters must run before
 * the popup is created; later calls change only the fields. Each button click goes to the optional
 * callback and then dismisses the popup.
 */
package com.galmeto.commonres.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.R;
import com.tendcloud.dot.DotOnclickListener;

public class CustomConfirmPop extends CenterPopupView {
    /**
     * Bound in onCreate and null until the popup is created.
     */
    public TextView cancelView, confirmView, messageView;

    public CharSequence cancelString, confirmString, message;


    public CustomConfirmPop(@NonNull Context context) {
        super(context);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Read at click time, so it may be set or replaced after the views exist; when it is null, a
     * click only dismisses.
     */
    public ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setCancelString(CharSequence cancelString) {
        this.cancelString = cancelString;
    }

    public void setConfirmString(CharSequence confirmString) {
        this.confirmString = confirmString;
    }

    public void setMessage(@NonNull CharSequence message) {
        this.message = message;
    }

    /**
     * The callback runs before dismiss, so the caller learns the choice before the popup starts
     * closing.
     */
    private void onConfirmClicked(View v) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    private void onCancelClicked(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_custom_confirm_pop;
    }


    @Override
    public void onCreate() {
        cancelView = findViewById(R.id.custom_confirm_cancel);
        confirmView = findViewById(R.id.custom_confirm_confirm);
        messageView = findViewById(R.id.custom_confirm_message);
        // A null or empty label, such as "" passed to setCancelString, falls back to the string
        // resource; the same holds for the confirm label below.
        cancelView.setText(TextUtils.isEmpty(cancelString) ? getContext().getString(R.string.custom_pop_cancel) : cancelString);
        confirmView.setText(TextUtils.isEmpty(confirmString) ? getContext().getString(R.string.custom_pop_confirm) : confirmString);
        // The message gets no fallback and is shown exactly as stored.
        messageView.setText(message);

        // Both buttons close the popup after their callback, so either choice ends the dialog.
        confirmView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onConfirmClicked));
        cancelView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCancelClicked));
    }
}
