/*
 * Centered popup that shows an error code with its message, plus a WeChat id the user can copy.
 * Callers set the code and message before the popup is shown, because onCreate formats them into
 * the text once, and later changes do not refresh the view. The copy button puts the id on the
 * clipboard and shows a toast; the close button dismisses the popup.
 */
package com.galmeto.commonres.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.res.AppUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 自定义错误提示
 */

public class CustomErrorPop extends CenterPopupView {
    public String errorMsg;
    public long errorCode;
    public TextView codeText;
    public TextView wechatText;
    public View copyButton;

    public CustomErrorPop(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onCreate() {
        codeText = findViewById(R.id.custom_error_code);
        wechatText = findViewById(R.id.custom_error_wechat);
        copyButton = findViewById(R.id.custom_error_copy);

        // Fills the two arguments of error_code_hint. For example, code 1002 and message "timeout"
        // become "1002" and "timeout"; a message that was never set is formatted as the text null.
        codeText.setText(getContext().getString(R.string.error_code_hint,
                String.valueOf(errorCode),
                errorMsg));
        wechatText.setText(getContext().getString(R.string.app_wechat_hint,
                getContext().getString(R.string.app_wechat_id)));

        copyButton.setOnClickListener(v -> {
            AppUtils.copyToClipboard(getContext().getString(R.string.app_wechat_id));
            Toast.makeText(getContext(), getContext().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.custom_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is bracketed by the instrumentation enter and exit calls for click
                // tracking.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CustomErrorPop.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_pop_custom_error;
    }

    @Override
    public int getPopupWidth() {
        // Fixed width of 305 dp, converted to pixels for the current screen density.
        return AppUtils.dp2px(305);
    }

    public void setErrorCode(long code) {
        errorCode = code;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }


}
