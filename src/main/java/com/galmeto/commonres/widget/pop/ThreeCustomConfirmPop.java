/*
 * Shows a centered dialog with a message and four buttons: confirm, cancel and two extra choices
 * called three and four. Labels and message are copied from fields into the views only in
 * onCreate, so the setters must run before the popup is created. Each button reports to its own
 * method on the optional callback and then dismisses the popup.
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

public class ThreeCustomConfirmPop extends CenterPopupView {

    /**
     * Bound in onCreate and null until the popup is created.
     */
    public TextView cancelView, confirmView, threeView, fourView, messageView;

    /**
     * Plain holders read once by onCreate; setting them afterwards leaves the views unchanged.
     */
    public CharSequence cancelString, confirmString, threeString, fourString, message;


    public ThreeCustomConfirmPop(@NonNull Context context) {
        super(context);
    }

    /**
     * An implementation must provide all four methods, one per button, even if it uses only some
     * of them.
     */
    public interface ThreeConfirmCallback {
        void onConfirm();

        void onThree();

        void onFour();

        void onCancel();
    }

    /**
     * Read on each click, so it may be set late; when it is null, every button only dismisses.
     */
    public ThreeConfirmCallback callback;

    public void setCallback(ThreeConfirmCallback callback) {
        this.callback = callback;
    }

    public void setCancelString(CharSequence cancelString) {
        this.cancelString = cancelString;
    }

    public void setConfirmString(CharSequence confirmString) {
        this.confirmString = confirmString;
    }

    public void setThreeString(CharSequence threeString) {
        this.threeString = threeString;
    }

    ;

    public void setFourString(CharSequence fourString) {
        this.fourString = fourString;
    }

    ;

    public void setMessage(@NonNull CharSequence message) {
        this.message = message;
    }

    /**
     * Each of the four handlers calls its callback method first and dismiss second, so the caller
     * sees the choice before the popup starts closing.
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

    private void onThreeClicked(View v) {
        if (callback != null) {
            callback.onThree();
        }
        dismiss();
    }

    /**
     * Same pattern for the fourth button, which reports through onFour.
     */
    private void onFourClicked(View v) {
        if (callback != null) {
            callback.onFour();
        }
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_three_custom_confirm_pop;
    }

    @Override
    public void onCreate() {
        cancelView = findViewById(R.id.custom_confirm_cancel);
        confirmView = findViewById(R.id.custom_confirm_confirm);
        threeView = findViewById(R.id.custom_confirm_three);
        fourView = findViewById(R.id.custom_confirm_four);
        messageView = findViewById(R.id.custom_confirm_message);
        // Null or empty labels fall back: cancel and confirm to string resources, three and four
        // to fixed literals in the code rather than resources.
        cancelView.setText(TextUtils.isEmpty(cancelString) ? getContext().getString(R.string.custom_pop_cancel) : cancelString);
        confirmView.setText(TextUtils.isEmpty(confirmString) ? getContext().getString(R.string.custom_pop_confirm) : confirmString);
        threeView.setText(TextUtils.isEmpty(threeString) ? "第三项" : threeString);
        fourView.setText(TextUtils.isEmpty(fourString) ? "第四项" : fourString);
        // The message has no fallback and is shown exactly as stored.
        messageView.setText(message);

        // Each listener is independent, and only the clicked button's handler runs, so the wiring
        // order does not matter.
        confirmView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onConfirmClicked));
        cancelView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCancelClicked));
        threeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onThreeClicked));
        fourView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onFourClicked));
    }
}
