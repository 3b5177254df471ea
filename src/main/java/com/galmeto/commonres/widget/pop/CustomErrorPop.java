package com.galmeto.commonres.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.util.CommonUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.R;

import d.o.a.a.n.b;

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

    /**
     * Looks up views from view_pop_custom_error, so it depends on that layout already being
     * inflated.
     */
    @Override
    public void E() {
        codeText = findViewById(R.id.custom_error_code);
        wechatText = findViewById(R.id.custom_error_wechat);
        copyButton = findViewById(R.id.custom_error_copy);

        // errorCode and errorMsg are read only here, so setErrorCode and setErrorMsg must be
        // called before this runs. Otherwise the text shows 0 and a null message.
        codeText.setText(getContext().getString(R.string.error_code_hint,
                String.valueOf(errorCode),
                errorMsg));
        wechatText.setText(getContext().getString(R.string.app_wechat_hint,
                getContext().getString(R.string.app_wechat_id)));

        copyButton.setOnClickListener(v -> {
            // Copies the same app_wechat_id string that the hint above displays.
            CommonUtil.copyToClipboard(getContext().getString(R.string.app_wechat_id));
            Toast.makeText(getContext(), getContext().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.custom_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.a(v, this);
                CustomErrorPop.this.s();
                b.b();
            }
        });

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_pop_custom_error;
    }

    @Override
    public int getPopupWidth() {
        // Fixes the width at 305dp, converted to pixels.
        return CommonUtil.dp2px(305);
    }

    public void setErrorCode(long code) {
        errorCode = code;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }


}
