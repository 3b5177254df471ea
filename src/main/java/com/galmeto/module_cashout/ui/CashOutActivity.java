/*
 * Runs the withdrawal screen. On start it prefills name and account from saved settings or the
 * route extra, then asks the view model for cash limits and certification. Once limits arrive,
 * showCashInfo builds the rule list and wires the amount, account, all-in and confirm controls
 * against those limits. Confirming validates account and amount, saves name and account for the
 * next visit and submits a PayInfo. The view model's result then opens a result screen whose OK
 * reply closes this one. cashOutType selects the title and is passed to the limit request, the
 * record and result screens and the submitted PayInfo.
 */
package com.galmeto.module_cashout.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.api.bean.CashInfoBean;
import com.galmeto.module_cashout.api.bean.CertifyInfoBean;
import com.galmeto.module_cashout.databinding.CashoutActivityCashOutBinding;
import com.galmeto.module_cashout.ui.adapter.OutRuleAdapter;
import com.galmeto.module_cashout.viewmodel.CashOutViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.ui.DebounceClickListener;
import app.model.DataUiState;
import app.util2.NumberFormatUtils;
import app.util2.PopupUtils;
import app.util2.RegexUtils;
import app.util2.ToastUtils;
import app.cashout.CashOutConstants;
import app.cashout.data.PayInfo;
import app.res.AppUtils;
import app.common.service.ServiceChatLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现主页面
 */
@Route(path = "/cashout/CashOutActivity")
@NBSInstrumented
public class CashOutActivity extends BaseTitleActivity<CashoutActivityCashOutBinding, CashOutViewModel> {
    /**
     * Route extra; -1 stays when it is absent, which onCreate treats like any value other than 2.
     */
    @Autowired(name = "cashOutType")
    public int cashOutType = -1;
    /**
     * Certified name from the caller; when it is empty, initData falls back to the last saved
     * name.
     */
    @Autowired(name = "certName")
    public String certName;

    public OutRuleAdapter ruleAdapter;

    public CashOutActivity() {
        super(R.layout.cashout_activity_cash_out, CashOutConstants.viewModel);
    }

    /** Fills the @Autowired extras from the route. */
    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {
        // Only the left title button closes the screen; the right one gets its own listener in
        // onCreate.
        if (titleBar == TitleBar.LEFT) finish();
    }

    @Override
    public void initData() {
        // A route certName wins over the saved name, while the account always comes from the last
        // submission the confirm button saved.
        String lastName = CommonSetting.getString("cashOutName", "");
        String lastAccount = CommonSetting.getString("cashOutAccount", "");
        binding.nameText.setText(TextUtils.isEmpty(certName) ? lastName : certName);
        binding.accountInput.setText(lastAccount);
        viewModel.cashInfo.observe(this, this::showCashInfo);
        viewModel.certifyInfo.observe(this, new Observer<CertifyInfoBean>() {
            @Override
            public void onChanged(@Nullable CertifyInfoBean certifyInfoBean) {
                // A certification reply replaces whatever name was prefilled; a null reply leaves
                // it unchanged.
                if(null != certifyInfoBean){
                    binding.nameText.setText(certifyInfoBean.getCertName());
                }
            }
        });
        viewModel.cashOutResult.observe(this, this::showResult);
        binding.ruleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ruleAdapter = new OutRuleAdapter();
        binding.ruleRecyclerView.setAdapter(ruleAdapter);

        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only toggles the placeholder hint; showCashInfo adds the limit
                // checks once limits are known.
                binding.inputHintText.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }
        });
        // Called last, after the observers and adapter are set up.
        loadCashInfo();
    }

    /**
     * 判断账号是手机号码或邮箱
     *
     * @return boolean
     */
    public final boolean hasValidAccount(){
        // The account passes if either the phone or the email pattern matches; confirm refuses to
        // submit otherwise.
        if (RegexUtils.isPhoneNumber(binding.accountInput.getText())) {
            return true;
        }
        if (RegexUtils.isEmail(binding.accountInput.getText())) {
            return true;
        }
        return false;
    }

    /**
     * 三个输入框是否有空值
     *
     * @return boolean
     */
    public boolean hasEmptyInput() {
        boolean nameTipsEmpty = TextUtils.isEmpty(binding.nameText.getText());
        boolean accountEmpty = TextUtils.isEmpty(binding.accountInput.getText());
        boolean amountEmpty = TextUtils.isEmpty(binding.amountInput.getText());
        // Confirm is enabled only while name, account and amount are all non-empty.
        return nameTipsEmpty || accountEmpty || amountEmpty;
    }

    /**
     * 输入金额是否大于上限
     *
     * @param maxAmount maxAmount
     * @return boolean
     */
    public final boolean isAboveMax(BigDecimal maxAmount) {
        // Empty text counts as not above the limit. compareTo ignores scale, so with a maximum of
        // 100 the text 150.5 gives true and 100.00 gives false.
        String amountStr = binding.amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            return false;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(amountStr));
        return bigDecimal.compareTo(maxAmount) > 0;
    }

    /**
     * Empty text counts as below the minimum, so an empty field never passes; with a minimum of
     * 10, the text 10 gives true and 9.99 gives false.
     */
    public final boolean isAtLeastMin(BigDecimal minAmount) {
        String amountStr = binding.amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            return false;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(amountStr));
        return bigDecimal.compareTo(minAmount) >= 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this screen whatever the request code; showResult opens the result
        // screen with code 1.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends at the method's end, so the whole creation
        // is covered.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setHeaderIconsAndTexts(R.mipmap.icon_back_black_arrow, "", 0, getString(R.string.cash_out_record_title));
        // Only type 2 gets the plain title; every other value, including the default -1, gets the
        // other one.
        if (cashOutType == 2) {
            setTitle("提现");
        }else {
            setTitle("返利提现");
        }
        setRightTextColor(getResources().getColor(R.color.color_333333));
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 提现记录
                ARouter.getInstance().build("/cashout/OutRecordActivity")
                        .withInt("cashRecordType",cashOutType)
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        NBSAppInstrumentation.activityCreateEndIns();
    }
    public void showCashInfo(CashInfoBean cashInfoBean) {
        // A null bean switches to the error state, from which onLoadSirReload requests the data
        // again.
        if (cashInfoBean == null) {
            viewModel.showError();
            return;
        }
        viewModel.showContent();
        // A nonzero todayCashed means a withdrawal was already made today. The amount field and
        // the all-in button are then disabled, and the top line shows the only-once notice instead
        // of the limit.
        boolean isValid = cashInfoBean.getTodayCashed() == 0;
        binding.allInText.setEnabled(isValid);
        binding.amountInput.setEnabled(isValid);
        // Bean amounts go through centsToYuan so they share the unit of the typed amount and the
        // formatted strings.
        BigDecimal maxAmount = NumberFormatUtils.centsToYuan(cashInfoBean.getMaxAmount());
        BigDecimal totalAmount = NumberFormatUtils.centsToYuan(cashInfoBean.getWithdrawAmount());
        BigDecimal minAmount = NumberFormatUtils.centsToYuan(cashInfoBean.getMinAmount());
        String maxString = getString(R.string.app_custom_cny) + NumberFormatUtils.formatMoney(maxAmount);
        String minString = getString(R.string.app_custom_cny) + NumberFormatUtils.formatMoney(minAmount);

        // Four texts are built once per update: the default limit line and three warnings (only
        // once, over the limit, below the minimum). The amount watcher swaps them into
        // todayAmountText.
        String totalAmountString = getString(R.string.app_custom_cny) + NumberFormatUtils.formatMoney(totalAmount);
        // 文本显示
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append(getString(R.string.cash_out_today_amount, maxString))
                .setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                .create();
        SpannableStringBuilder onlyOnce = new SpanUtils()
                .append(getString(R.string.cash_out_only_once))
                .setForegroundColor(AppUtils.getColorById(R.color.color_ff2050))
                .create();
        SpannableStringBuilder onlyError = new SpanUtils()
                .append(getString(R.string.cash_out_amount_beyond))
                .setForegroundColor(AppUtils.getColorById(R.color.color_ff2050))
                .create();

        SpannableStringBuilder onlyMini = new SpanUtils()
                .append(getString(R.string.cash_out_mini, minString))
                .setForegroundColor(AppUtils.getColorById(R.color.color_ff2050))
                .create();
        if (isValid) {
            binding.todayAmountText.setText(spannableStringBuilder);
        } else {
            binding.todayAmountText.setText(onlyOnce);
        }
        SpanUtils.with(binding.totalAmountText).append(getString(R.string.cash_out_total_amount, totalAmountString)).create();
        // Five rule lines; the second shows the minimum and the third a fixed 2000 with the
        // currency prefix, not a bean value.
        List<String> rules = new ArrayList<>();
        rules.add(getString(R.string.cash_out_rule_a));
        rules.add(getString(R.string.cash_out_rule_b, minString));
        rules.add(getString(R.string.cash_out_rule_c, getString(R.string.app_custom_cny) + NumberFormatUtils.formatMoney(new BigDecimal(2000))));
        rules.add(getString(R.string.cash_out_rule_d));
        rules.add(getString(R.string.cash_out_rule_e));
        ruleAdapter.setList(rules);
        // Added on each update, alongside the hint watcher from initData; it captures this
        // update's maxAmount and minAmount.
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {
                    String amountText = s.toString().trim();
                    int firstIndex = amountText.indexOf(".");
                    // A leading dot clears the field, so the amount always starts with a digit;
                    // clearing fires the watchers again with empty text.
                    if (firstIndex == 0) {
                        s.clear();
                        return;
                    }
                    // The maximum is checked before the minimum, so 500 with a maximum of 100
                    // shows the over-limit warning, and 0 with a minimum of 10 shows the minimum
                    // warning.
                    if (isAboveMax(maxAmount)) {
                        binding.todayAmountText.setText(onlyError);
                    } else if (!isAtLeastMin(minAmount)) {
                        binding.todayAmountText.setText(onlyMini);
                    } else {
                        binding.todayAmountText.setText(spannableStringBuilder);
                    }

                    // Keeps at most two decimals. For 12.345 the dot sits at 2 and 6 - 2 - 1 = 3
                    // digits follow, so the character at index 5 is removed and 12.34 remains. The
                    // deletion fires this watcher again with the shorter text.
                    if (firstIndex > 0) {
                        int indexOfLast = amountText.length() - firstIndex - 1;
                        if (indexOfLast > 2) {
                            s.delete(firstIndex + 3, firstIndex + 4);
                        }
                    }
                } else {
                    binding.todayAmountText.setText(spannableStringBuilder);
                }
                // Runs after any trimming, so the button reflects the final text.
                binding.confirmButton.setEnabled(!hasEmptyInput());
            }
        });
        binding.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Account edits re-check the button the same way; the name field has no watcher.
                binding.confirmButton.setEnabled(!hasEmptyInput());
            }
        });
        binding.allInText.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // Setting the text fires the amount watcher, so the limit line and the button update
            // as if the amount were typed.
            fillMaxAmount(maxAmount, v);
        }));
        binding.confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
               // Checks run in the order account, maximum, minimum; the first failure shows a
               // toast and nothing is sent.
               if(!hasValidAccount()){
                   ToastUtils.showBottomShortToastById(R.string.cash_cert_check_account);
                   return;
               }
               if(isAboveMax(maxAmount)){
                   ToastUtils.showBottomShortToast(getString(R.string.cash_out_amount_beyond));
                   return;
               }
               if(!isAtLeastMin(minAmount)){
                   ToastUtils.showBottomShortToast(getString(R.string.cash_out_mini, minString));
                   return;
               }
                // Disabled before submitting so repeat taps send nothing; showResult enables it
                // again when a result arrives.
                binding.confirmButton.setEnabled(false);

                String name = binding.nameText.getText().toString().trim();
                String account = binding.accountInput.getText().toString().trim();
                String amount = binding.amountInput.getText().toString().trim();

                // 保存账户信息到本地
                CommonSetting.putString("cashOutName", name);
                // Saved under the keys initData reads, so the next visit is prefilled with this
                // submission.
                CommonSetting.putString("cashOutAccount", account);

                PayInfo payInfo = new PayInfo();
                payInfo.accountName = name;
                payInfo.accountNo = account;
                // The amount text is converted by yuanToCents into the time field; state is fixed
                // at 1 and method carries cashOutType.
                payInfo.time = NumberFormatUtils.yuanToCents(amount);
                payInfo.state = 1;
                payInfo.method = cashOutType;
                viewModel.submitCashOut(payInfo);
            }
        }));
        binding.changeNameText.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The cancel callback, not confirm, opens the service chat; confirm does nothing
                // here.
                PopupUtils.showConfirmWithTitleButtons(CashOutActivity.this,
                        getString(R.string.cashout_change_name),
                        getString(R.string.cashout_change_name_content),
                        getString(R.string.official_service),
                        getString(R.string.custom_pop_iknown),
                        false,
                        false,
                        new CustomConfirmWithTitlePop.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                ServiceChatLauncher.open(getContext2(), null);
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    private void fillMaxAmount(BigDecimal maxAmount, View v) {
        // Two decimals leave the watcher's trimming nothing to cut, and the cursor is placed after
        // the last character.
        String maxAmountStr = NumberFormatUtils.formatDecimal(maxAmount, "0.00");
        binding.amountInput.setText(maxAmountStr);
        binding.amountInput.requestFocus();
        binding.amountInput.setSelection(maxAmountStr.length());
    }

    private void showResult(DataUiState resultMap) {
        // Re-enables the button that onSafeClick disabled, whatever the outcome.
        binding.confirmButton.setEnabled(true);
        // Navigates from the app's current activity with request code 1; onActivityResult closes
        // this screen on an OK reply.
        ARouter.getInstance().build("/cashout/OutResultActivity")
                .withBoolean("cashOutResult", resultMap.isSuccess())
                .withString("cashOutMessage", resultMap.getErrMessage())
                .withInt("cashOutResultResouces", cashOutType)
                .navigation((Activity) LibApplication.getSyncInstance().getCurrentActivity(),1);

    }


    @Override
    public Object getLoadSirTarget() {
        // The scroll view is the area that the loading, error and content states cover.
        return binding.scrollView;
    }
    public final void loadCashInfo() {
        // Shows loading first; showCashInfo later switches to content or error, while
        // certification arrives separately.
        viewModel.showLoading();
        viewModel.loadCashInfo(cashOutType);
        viewModel.loadCertifyInfo();
    }

    @Override
    public void onLoadSirReload() {
        // Reloading from the error state repeats the same requests with the same cashOutType.
        loadCashInfo();
    }

    public boolean isLoadSirEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below wrap the super call with tracing hooks and
        // otherwise defer to super.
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
        // Start and stop are reported to the state monitor before the super call.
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
