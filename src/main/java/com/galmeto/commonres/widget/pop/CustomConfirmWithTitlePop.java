/*
 * Shows a centered confirm dialog with a title, a message and two buttons. Labels, title and
 * message are copied from public fields into the views only once, in onCreate, so the setters must
 * run before the popup is created. Each button click goes to the optional callback and then
 * dismisses the popup.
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

public class CustomConfirmWithTitlePop extends CenterPopupView {
    /**
     * Bound in onCreate and null until then.
     */
    public TextView cancelView, confirmView, titleView, messageView;

    /**
     * Plain holders read only by onCreate; changing them after creation does not update the views.
     */
    public CharSequence cancelString, confirmString, title, message;


    public CustomConfirmWithTitlePop(@NonNull Context context) {
        super(context);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Read on each click, so it may be set late; when it is null, a click only dismisses.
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

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(@NonNull CharSequence message) {
        this.message = message;
    }

    /**
     * The callback is called first and dismiss second, so the callback runs even though the popup
     * then closes.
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
        return R.layout.view_custom_confirm_with_title_pop;
    }


    @Override
    public void onCreate() {
        cancelView = findViewById(R.id.custom_confirm_cancel);
        confirmView = findViewById(R.id.custom_confirm_confirm);
        messageView = findViewById(R.id.custom_confirm_message);
        titleView = findViewById(R.id.custom_confirm_title);
        // A null or empty button label falls back to the shared string resources; for example, an
        // unset cancel string shows the resource text.
        cancelView.setText(TextUtils.isEmpty(cancelString) ? getContext().getString(R.string.custom_pop_cancel) : cancelString);
        confirmView.setText(TextUtils.isEmpty(confirmString) ? getContext().getString(R.string.custom_pop_confirm) : confirmString);
        // Unlike the button labels, the title and message have no default, so unset values are
        // passed to the views as they are.
        titleView.setText(title);
        messageView.setText(message);

        // The listeners are attached after the texts are set, and each one routes to its own
        // handler.
        confirmView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onConfirmClicked));
        cancelView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCancelClicked));
    }
}
