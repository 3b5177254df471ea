/*
 * Bottom popup that collects a name and an 18-character ID number and hands both to a callback
 * supplied by the caller. Text watchers on both fields run refreshState again, which enables the
 * confirm button only when the trimmed name has at least two characters and the trimmed ID has
 * exactly 18, and they hide the error view. Confirm runs submit only if isAlipayAvailable reports
 * true; otherwise it shows a toast. The caller reports the outcome back through setResult, which
 * shows or hides the error view, and setCallback must be called before confirm for anything to be
 * submitted.
 */
package com.galmeto.module_order.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.service.OrderService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.InputCallback;
import app.res.AppUtils;
import app.ui.DebounceClickListener;
import app.util2.RouterUtils;
import app.util2.ToastUtils;

//填写姓名和身份证号提交
@NBSInstrumented
public class AuthenticationPop extends BottomPopupView implements View.OnClickListener {
    public OrderService orderService;
    public Context context;
    /**
     * Receives the trimmed name and ID from submit; while it is null, submit does nothing.
     */
    public InputCallback<String, String> callback;
    public View closeButton;
    public TextView agreementText;
    public View errorView;
    public Button confirmButton;
    public EditText nameEdit, idEdit;


    public AuthenticationPop(@NonNull Context context) {
        super(context);
        orderService = new OrderService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_authentication_popview;
    }

    /**
     * Example: the name "Li" (2 characters) with a 17-character ID leaves the button disabled, and
     * one more ID character enables it. Whitespace at either end is trimmed first, so it does not
     * count.
     */
    public final void refreshState() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        boolean enabled = true;

        if (name.length() <= 1) {
            enabled = false;
        }

        if (id.length() != 18) {
            enabled = false;
        }
        confirmButton.setEnabled(enabled);
    }

    /**
     * Reads the fields again at click time rather than caching them, so the values sent are the
     * ones shown when confirm is pressed.
     */
    public void submit() {
        if (callback == null) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();

        callback.invoke(name, id);
    }

    @Override
    public void onCreate() {
        agreementText = findViewById(R.id.order_auth_agreement);
        errorView = findViewById(R.id.order_auth_error);
        confirmButton = findViewById(R.id.order_auth_confirm);
        closeButton = findViewById(R.id.img_close);

        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        }));

        // The info icon opens a new AuthRulePop on top of this popup each time it is clicked.
        findViewById(R.id.img_notify).setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                AuthRulePop authRulePop = new AuthRulePop(getContext());
                new XPopup.Builder(getContext())
                        .asCustom(authRulePop)
                        .show();
            }
        }));

        nameEdit = findViewById(R.id.order_auth_name);
        idEdit = findViewById(R.id.order_auth_id);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState();
                // Any edit clears an error shown earlier, since the result set by setResult no
                // longer matches the current input.
                errorView.setVisibility(View.GONE);
            }
        });

        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState();
                errorView.setVisibility(View.GONE);
            }
        });

        confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The payment-app check runs before submit, so when it fails the callback is never
                // invoked.
                if (!AppUtils.isAlipayAvailable(getContext())) {
                    ToastUtils.showBottomShortToast(getContext().getString(com.galmeto.commonres.R.string.ailpay_un_install_auth));
                    return;
                }
                submit();
            }
        }));


        // Builds the agreement line from two string resources: the first part in grey, the second
        // as a clickable span that opens a web page through RouterUtils.
        SpanUtils.with(agreementText)
                .append(AppUtils.getString(R.string.order_auth_agreement_a))
                .setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                .append(AppUtils.getString(R.string.order_auth_agreement_b))
                .setClickSpan(AppUtils.getColorById(R.color.color_151515), false, new DebounceClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        RouterUtils.openUrl(getContext(), "https://h5.store.example/my/purchase");
                    }
                })
                .create();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to the NBS instrumentation; the real buttons use their own
        // listeners set in onCreate.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCallback(InputCallback<String, String> callback) {
        this.callback = callback;
    }

    /**
     * Returns early when called before onCreate has bound errorView; true hides the error view and
     * false shows it.
     */
    public void setResult(boolean correct) {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(correct ? GONE : VISIBLE);
    }
}
