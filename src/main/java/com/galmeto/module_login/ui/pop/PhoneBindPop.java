/*
 * Shows a centered dialog about binding a phone number, with wording chosen by bindStatus and two
 * outcomes passed to listeners the caller supplies. The caller builds it with the phone number and
 * status and may register listeners through the setters. The popup base class then calls
 * getImplLayoutId, getPopupWidth and onCreate to inflate, size and wire it. Every button dismisses
 * the popup first. The confirm and alternate buttons then call their listener if one is set, and
 * the close icon only dismisses.
 */
package com.galmeto.module_login.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.module_login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

/**
 * 手机号绑定弹窗
 */
public class PhoneBindPop extends CenterPopupView {
    /**
     * Optional. Invoked after dismissal when use_phone is tapped, and skipped if null.
     */
    public View.OnClickListener onAgreeListener;
    public View.OnClickListener onDismissListener;
    public String phone;
    public String bindStatus;

    public PhoneBindPop(@NonNull Context context,String phone, String bindStatus) {
        super(context);
        this.phone=phone;
        this.bindStatus=bindStatus;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.login_pop_phone_bind;
    }

    @Override
    public int getPopupWidth() {
        // 305 dp converted to pixels for the current screen density.
        return AppUtils.dpToPx(305.0F);
    }

    @Override
    public void onCreate() {
        TextView title=findViewById(R.id.title_tv);
        TextView agree=findViewById(R.id.use_phone);
        TextView user_name_text=findViewById(R.id.user_name_text);
        // Only the exact string "1" selects the already-bound wording, with a button to log in
        // with this number. Null or any other value falls through to the confirm-binding wording,
        // since "1".equals(null) is false.
        if("1".equals(bindStatus)){
            agree.setText("登录账号 "+phone);
            user_name_text.setText(String.format("%s%s%s", "该手机号已与示例商城账号 ", phone, " 绑定\n暂不支持本次绑定"));

        }else{
            agree.setText("确认绑定");
            user_name_text.setText(String.format("%s%s%s", "该手机号已注册账号（", phone, "） ，绑定后可使用微信登录该账号"));


        }

        findViewById(R.id.use_phone).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (onAgreeListener != null) {
                    onAgreeListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // change_phone mirrors use_phone but reports to onDismissListener.
        findViewById(R.id.change_phone).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (onDismissListener != null) {
                    onDismissListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        findViewById(R.id.close_iv).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    public void setOnAgreeListener(View.OnClickListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public void setOnDismissListener(View.OnClickListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
