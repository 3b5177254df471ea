/*
 * Shows the outcome of a cash-out request, choosing every image, text and button label from the
 * injected success flag. A true flag gives the pending variant with a done button; a false flag
 * gives the failure variant with an again button and an optional custom message. The title bar
 * back button and the action button both finish with RESULT_OK when success is true and
 * RESULT_CANCELED otherwise. initData also shows a contact line built from CommonSetting that
 * opens a chat through ServiceChatLauncher, and it posts a CustomEvent with code 20.
 */
package com.galmeto.module_cashout.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.databinding.CashoutActivityOutStateBinding;
import com.galmeto.module_cashout.viewmodel.CashOutViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.cashout.CashOutConstants;
import app.cashout.ui.OutResultClickListener;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.ui.DebounceClickListener;
import app.common.service.ServiceChatLauncher;

@NBSInstrumented
@Route(path = "/cashout/OutResultActivity")
public class OutResultActivity extends BaseTitleActivity<CashoutActivityOutStateBinding, CashOutViewModel> {
    /**
     * Decides the success or failure variant in initData and the result code on exit. It is false
     * when the extra is absent.
     */
    @Autowired(name = "cashOutResult")
    public boolean success;
    /**
     * Used only when success is false and the message is non-empty. Null or "" falls back to the
     * cash_out_result_failure_content string.
     */
    @Autowired(name = "cashOutMessage")
    public String failureMessage;
    /**
     * Only the value 1 selects the cash_out_title string. -1 or any other value gives the literal
     * title.
     */
    @Autowired(name = "cashOutResultResouces")
    public int resultResource = -1;

    public OutResultActivity() {
        super(R.layout.cashout_activity_out_state, CashOutConstants.DEFAULT_TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        if (resultResource == 1) {
            setTitle(getString(R.string.cash_out_title));
        } else {
            setTitle("提现");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /** Fills the @Autowired extras from the route. */
    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onTitleBarClick(TitleBar bar, View view) {
        if (bar == TitleBar.LEFT) {
            // Going back from the title bar reports the same result code as the action button.
            setResult(success ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void initData() {
        binding.imageView.setImageResource(success ? R.drawable.bg_out_result_pending : R.drawable.bg_out_result_failure);
        binding.subtitleView.setText(getString(success ? R.string.cash_out_result_pending_dsec : R.string.cash_out_result_failure_dsec));
        // On success the fixed pending text is used, and failureMessage is ignored even if it is
        // set.
        binding.contentView.setText(success ? getString(R.string.cash_out_result_pending_content) : TextUtils.isEmpty(failureMessage) ? getString(R.string.cash_out_result_failure_content) : failureMessage);
        binding.actionButton.setText(getString(success ? R.string.cash_out_result_done : R.string.cash_out_result_again));
        // Clicks reach onSafeClick through DebounceClickListener, which is itself wrapped by
        // DotOnclickListener.getDotOnclickListener.
        binding.actionButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View view) {
                setResult(success ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        }));

        // The account from CommonSetting.getOneWxAccount is formatted into app_wechat_official.
        // Tapping the line runs onWechatClick.
        binding.wechatView.setText(getString(R.string.app_wechat_official, CommonSetting.getInstance().getOneWxAccount()));
        binding.wechatView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onWechatClick));

        // Posts a CustomEvent with code 20 through EventBusUtils each time initData runs.
        EventBusUtils.postEvent(new CustomEvent<>(20));
    }

    private void onWechatClick(View v) {
        // Passes ServiceChatLauncher the context from getContext2 and an OutResultClickListener
        // built with this activity.
        ServiceChatLauncher.open(getContext2(), new OutResultClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
