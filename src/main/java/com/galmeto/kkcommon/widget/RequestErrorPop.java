/*
 * Centred XPopup dialog showing an error message and an acknowledge button that closes it.
 * setString must be called before the popup is created, because onCreate copies message into the
 * text view only once.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 请求错误弹窗
 */

public class RequestErrorPop extends CenterPopupView {

    public String message;

    public TextView errorCodeView;

    public View iKnowButton;


    public RequestErrorPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.kk_unknow_error_dialog;
    }

    @Override
    public void onCreate() {
        errorCodeView = findViewById(R.id.error_code);
        iKnowButton = findViewById(R.id.i_know_btn);
        errorCodeView.setText(message);
        // The click handler is wrapped by DotOnclickListener before registration; clicking
        // dismisses the popup.
        iKnowButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onKnowButtonClick));
    }

    public void setString(String message) {
        this.message = message;
    }

    private void onKnowButtonClick(View view) {
        dismiss();
    }
}
