/*
 * Centered dialog that asks the user to accept the user agreement and privacy policy before using
 * the app. onCreate wires the confirm button and the decline text to the caller's listeners, each
 * called after the popup is dismissed. It also builds the message as styled segments, where the
 * two titles open their pages through RouterUtils.openUrl. Both listeners are called without a
 * null check, so set them through the setters before showing the popup.
 */
package com.galmeto.module_login.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.RouterUtils;
import app.res.AppUtils;

/**
 * 用户协议弹窗
 */
public class UserAgreementPop extends CenterPopupView {
    public View.OnClickListener onAgreeListener;
    public View.OnClickListener onDismissListener;

    public UserAgreementPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.login_pop_user_agreement;
    }

    @Override
    public int getPopupWidth() {
        // Same 305 dp width as the phone binding popup, converted to pixels.
        return AppUtils.dpToPx(305.0F);
    }

    @Override
    public void onCreate() {
        findViewById(R.id.user_agree_confirm_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                onAgreeListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        findViewById(R.id.user_agree_dis_text).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                onDismissListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Segments are appended in reading order: intro, clickable agreement title, joining word,
        // clickable privacy title, closing clause. create applies the result to
        // user_agree_content_text.
        SpanUtils.with((TextView) findViewById(R.id.user_agree_content_text))
                .append("在你使用示例APP前，请你认真阅读并了解")
                .setForegroundColor(Color.BLACK)
                .append("《用户协议》").setClickSpan(AppUtils.getColorById(R.color.theme_colorAccent), false, new View.OnClickListener() {
                    // Tapping the agreement title, drawn in theme_colorAccent, opens the agreement
                    // page in this popup's context.
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        RouterUtils.openUrl(getContext(), "https://h5.demo.example/app/my/agreement");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .append("和")
                .setForegroundColor(Color.BLACK)
                .append("《隐私政策》").setClickSpan(AppUtils.getColorById(R.color.theme_colorAccent), false, new View.OnClickListener() {
                    // Same pattern for the privacy title, which opens the privacy page instead.
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        RouterUtils.openUrl(getContext(), "https://h5.demo.example/app/my/privacy");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .append("，点击同意即表示你已阅读并同意全部条款").setForegroundColor(Color.BLACK).create();
    }

    public void setOnAgreeListener(View.OnClickListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    /**
     * Fires after dismissal when user_agree_dis_text is tapped.
     */
    public void setOnDismissListener(View.OnClickListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
