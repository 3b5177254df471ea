/*
 * A progress dialog with a custom theme and layout that shows a spinning drawable and the message
 * given to the constructor. It cannot be dismissed by back or an outside tap. The message is
 * applied in onCreate, when the dialog is first shown.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

public class CustomChrysanthemumProgressDialog extends ProgressDialog {
    public Context context;//上下文对象
    public String message;

    public CustomChrysanthemumProgressDialog(Context context, String message) {
        super(context, R.style.theme_customer_progress_dialog);
        this.context = context;
        this.message = message;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置提示界面的样式
        setContentView(R.layout.kk_chrysanthemum_progress_dialog);
        setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.kk_progress_dialog_meshow));
        //设置点击提示框之外的地方不取消提示框
        setCanceledOnTouchOutside(false);
        //设置按back不取消提示框
        setCancelable(false);
        // The layout must contain tv_msg, because setText is called without a null check.
        TextView tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(message);
    }
}
