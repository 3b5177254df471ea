/*
 * Centred error popup, 305dp wide. It shows an error code and a WeChat account taken from
 * CommonSetting, with a button that copies that account and a close icon. errorCode must be set
 * before the popup is created, because onCreate formats it into the text once. Later changes are
 * not shown.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

/**
 * 自定义的弹出框（弹出框带有一个叉）
 */
public class CustomErrorPop extends CenterPopupView {


    public TextView codeText;
    public TextView wechatText;
    public View copyButton;
    /**
     * Read once in onCreate. It defaults to 0 if setErrorCode is never called.
     */
    public long errorCode;
    public String errorMsg;
    @Override
    public int getImplLayoutId() {
        return R.layout.view_pop_custom_error;
    }

    public CustomErrorPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getPopupWidth() {
        return AppUtils.dpToPx(305);
    }

    @Override
    public void onCreate() {
        codeText = findViewById(R.id.custom_error_code);
        wechatText = findViewById(R.id.custom_error_wechat);
        copyButton = findViewById(R.id.custom_error_copy);

        // The code is given to the error_code_hint resource as a string, and the account is given
        // to app_wechat_hint.
        codeText.setText(getContext().getString(R.string.error_code_hint,String.valueOf(errorCode)));
        wechatText.setText(getContext().getString(R.string.app_wechat_hint,CommonSetting.getInstance().getOneWxAccount()));
        //复制微信账号
        copyButton.setOnClickListener (DotOnclickListener.getDotOnclickListener(view -> {
            copyWechatAccount(view);
        }));
        //关闭弹出框
        findViewById(R.id.custom_error_close).setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    private void copyWechatAccount(View v) {
        AppUtils.copyToClipboard(CommonSetting.getInstance().getOneWxAccount());
        // Confirms the copy with a short toast using the copy_success string.
        Toast.makeText(getContext(), getContext().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Call before showing, since onCreate reads the value only once.
     */
    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
