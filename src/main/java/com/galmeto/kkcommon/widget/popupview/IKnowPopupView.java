package com.galmeto.kkcommon.widget.popupview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The "I know" notice: an optional title, the message and one confirm button that closes it
 * (and runs the listener set with {@link #setOnClickListener}). Without a confirm text the button
 * says "I know".
 */
public class IKnowPopupView extends CenterPopupView {
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirm;
    private View.OnClickListener listener;

    public IKnowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kk_i_know_popup;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setConfirm(CharSequence confirm) {
        this.confirm = confirm;
    }

    /** Runs when the confirm button is pressed, after the popup starts closing. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.kk_i_know_title);
        TextView messageView = findViewById(R.id.kk_i_know_message);
        TextView confirmView = findViewById(R.id.kk_i_know_confirm);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
