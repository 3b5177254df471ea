/*
 * Centred notice dialog, 305dp wide, with a title, detail text, a confirm button and a decline
 * text. The caller passes the title and detail to the constructor and calls setConfirmAction and
 * setDisagreeAction before the popup is created. onCreate copies the labels into the views, and
 * each tap first dismisses and then runs the matching listener.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonbase.R;
import com.galmeto.commonres.widget.view.CustomButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

public class SectNoticePop extends CenterPopupView {

    public TextView titleText;
    public TextView detailText;
    public CustomButton confirmButton;
    public TextView disagreeText;

    /**
     * Read at tap time, so each one must be set before the user can tap its control.
     */
    public View.OnClickListener confirmListener;
    public View.OnClickListener disagreeListener;
    public String confirmLabel;
    public String disagreeLabel;
    public String title;
    public String detail;

    @Override
    public int getImplLayoutId() {
        return R.layout.sect_pop_agreement;
    }

    public SectNoticePop(@NonNull Context context, String title,String detail) {
        super(context);
        this.title = title;
        this.detail = detail;
    }

    @Override
    public int getPopupWidth() {
        return AppUtils.dpToPx(305);
    }

    /**
     * The label is copied into the button only in onCreate, so later calls change the listener but
     * not the visible text.
     */
    public void setConfirmAction(View.OnClickListener listener, String label) {
        this.confirmListener = listener;
        this.confirmLabel = label;
    }

    public void setDisagreeAction(View.OnClickListener listener, String label) {
        this.disagreeListener = listener;
        this.disagreeLabel = label;
    }

    @Override
    public void onCreate() {
        // Dismisses first, so the listener runs after the dialog has begun closing.
        findViewById(R.id.user_agree_confirm_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                confirmListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Same order as confirm: dismiss, then the decline listener.
        findViewById(R.id.user_agree_dis_text).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                disagreeListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        detailText = findViewById(R.id.sect_tv_detail);
        titleText = findViewById(R.id.sect_tv_title);
        confirmButton = findViewById(R.id.user_agree_confirm_btn);
        disagreeText = findViewById(R.id.user_agree_dis_text);
        // A label that was never set is null, which TextView shows as empty text.
        confirmButton.setText(confirmLabel);
        disagreeText.setText(disagreeLabel);
        detailText.setText(detail);
        titleText.setText(title);
    }
}
