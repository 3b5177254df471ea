/*
 * Lets the user send a cash bag from a dialog that is built on demand. requestInfo fetches the
 * config, stores baseAmount and the delay length, then builds the dialog if needed, restores the
 * last sent choices and shows it. The send button compares the chosen cost with the user's money
 * and either warns or submits a send request. A successful send saves the choices, updates the
 * stored balance and closes the dialog. Every close goes through onDismiss, which resets the
 * switch flag, hides the loading dialog and drops the dialog so the next request builds a new one.
 */
package app.room.cashbag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.http.parser.RedPacketConfigParser;
import app.http.parser.SendRedPacketParser;
import app.http.request.HttpTaskManager;
import app.http.task.DetailTask;
import app.http.task.FeedListTask;
import app.room.model.TimeWindow;
import app.user.UserConfig;
import app.util3.JsonUtil;
import app.util3.Util;

@NBSInstrumented
public class LuckCashBagDialog implements View.OnClickListener {

    public Context context;
    public Dialog dialog;
    public Window dialogWindow;
    public View dialogView;

    public CheckBox leftCheckBox;
    public TextView ruleText;
    public View ruleLine;
    public ImageView closeImage;
    public Button sendButton;

    public RadioGroup totalRadioGroup;
    public RadioButton totalBtn0;
    public RadioButton totalBtn1;
    public RadioButton totalBtn2;

    public RadioGroup valueRadioGroup;
    public RadioButton valueBtn0;
    public RadioButton valueBtn1;
    public RadioButton valueBtn2;

    // coins bag radio group
    public RadioGroup coinsRadioGroup;
    public RadioButton coinsBtn0;
    public RadioButton coinsBtn1;
    // 红包设置开关
    public SwitchCompat coinsSetSwitch;
    // 延时提示
    public TextView delayDescView;

    /**
     * baseAmount comes from the config response and is added to the price when the second coins
     * option is chosen. defaultAmount is the price used when no total is checked.
     */
    public long userId, defaultAmount, baseAmount;
    /**
     * The number of bags, set by valueChangeListener; createDialog resets it to 5.
     */
    public int count;

    public SpannableString tipText;

    public int pendingCount = 0;

    public CustomProgressDialog loadingDialog;
    public MaterialDialog notEnoughDialog;

    /**
     * Reused to store the last send: startTime holds the amount, endTime the bag count, and
     * enabled the second coins option.
     */
    public TimeWindow savedCashBag;
    public boolean coinsSetChecked = false;

    public RadioGroup.OnCheckedChangeListener valueChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup src, int id) {
            // Maps each value button to 5, 10 or 20 bags. A cleared group reports an id that
            // matches none, so count keeps its previous value.
            if (id == valueBtn0.getId()) {
                count = 5;
            }
            if (id == valueBtn1.getId()) {
                count = 10;
            }
            if (id == valueBtn2.getId()) {
                count = 20;
            }

        }
    };
    public RadioGroup.OnCheckedChangeListener totalChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup src, int id) {

        }
    };

    public LuckCashBagDialog(Context context, long userId) {

        this.context = context;
        this.userId = userId;
        savedCashBag = new TimeWindow();
    }

    /**
     * 刷新
     */
    public void refresh() {

        requestInfo();
    }

    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = Util.showProgressDialog(context, null,
                    context.getString(R.string.kk_loading), false, false);
        }
        // context must be an Activity for this cast, and the loading dialog is not shown once that
        // Activity is finishing.
        if (loadingDialog != null && !((Activity) context).isFinishing()
                && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void createDialog() {
        if (context == null) {
            return;
        }

        // The defaults are reset on every build, because each dismissal drops the dialog and the
        // next request builds it again.
        defaultAmount = 1000;
        count = 5;
        dialog = new Dialog(context, R.style.kk_cash_bag_dialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.kk_dialog_luck_cash_bag_send, null);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.KKRoomPopupShareAnimation);
        dialog.setContentView(dialogView);

        leftCheckBox = (CheckBox) dialogView.findViewById(R.id.kk_dialog_luck_cash_bag_left);
        ruleText = (TextView) dialogView.findViewById(R.id.kk_dialog_luck_cash_bag_rule);
        ruleLine = dialogView.findViewById(R.id.kk_dialog_luck_cash_bag_rule_line);
        closeImage = (ImageView) dialogView.findViewById(R.id.kk_dialog_check_in_right);
        totalRadioGroup = (RadioGroup) dialogView.findViewById(R.id.kk_luck_cash_bag_send_total_radio);
        totalBtn0 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_total_btn0);
        totalBtn1 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_total_btn1);
        totalBtn2 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_total_btn2);
        valueRadioGroup = (RadioGroup) dialogView.findViewById(R.id.kk_luck_cash_bag_send_value_radio);
        valueBtn0 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_value_btn0);
        valueBtn1 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_value_btn1);
        valueBtn2 = (RadioButton) dialogView.findViewById(R.id.kk_luck_cash_bag_send_value_btn2);
        sendButton = (Button) dialogView.findViewById(R.id.kk_luck_cash_bag_send_btn);

        sendButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        totalRadioGroup.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(totalChangeListener));
        valueRadioGroup.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(valueChangeListener));
        leftCheckBox.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ruleText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                ruleLine.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }));

        coinsRadioGroup = dialogView.findViewById(R.id.kk_coins_bag_radio_group);
        coinsBtn0 = dialogView.findViewById(R.id.kk_coins_bag_radio_btn0);
        coinsBtn1 = dialogView.findViewById(R.id.kk_coins_bag_radio_btn1);
        coinsRadioGroup.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(this::onCoinsRadioChanged));
        // onDelayInfo sets baseAmount before it calls this method, so the tip shows the value just
        // received.
        tipText = new SpannableString(context.getString(R.string.kk_cash_bag_tip1, Util.formatCount(baseAmount)));
        // Colors the formatted amount from character 30 to one character past its length, only
        // when the text reaches that far. Example: a 3-character amount colors indices 30 through
        // 33. Otherwise coinsBtn1 keeps its layout text.
        if (tipText.length() > Util.formatCount(baseAmount).length() + 30 + 1) {
            tipText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_D9298B)), 30, Util.formatCount(baseAmount).length() + 30 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coinsBtn1.setText(tipText);
        }
        coinsSetSwitch = dialogView.findViewById(R.id.kk_coins_bag_set);
        coinsSetSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(this::onSetCheckedChanged));
        delayDescView = dialogView.findViewById(R.id.kk_delay_coins_bag_desc_tv);
        // Every dismissal, including dialog.dismiss() after a send, runs dismissDialog for
        // cleanup.
        dialog.setOnDismissListener(this::onDismiss);

        // Runs after the listeners are set, so the restored checks update count and the switch
        // just as a tap would.
        restoreSelection();
    }

    public void dismissDialog() {
        // Reset so the next dialog starts with the switch flag off.
        coinsSetChecked = false;
        hideLoading();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 请求红包信息
     */
    public void requestInfo() {
        showLoading();
        HttpTaskManager.getInstance().submitDefault(new DetailTask(context, userId, result -> onDelayInfo(result)));
    }

    private void onDelayInfo(RedPacketConfigParser parser) throws Exception {
        hideLoading();
        if (parser.isSuccess()) {
            baseAmount = parser.getConfig().baseAmount;
            // Integer division: a delayTime of 150 gives 2 minutes.
            int delayMinute = (int)parser.getConfig().delayTime / 60;
            // The dialog is built only after a successful response; on failure only the loading
            // dialog is hidden.
            if (dialog == null) {
                createDialog();
            }
            delayDescView.setText(Util.getFormattedString(R.string.kk_coins_bag_delay_desc, delayMinute));
            delayDescView.setVisibility(View.VISIBLE);
            if (dialog != null && !((Activity) context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * treasure adds baseAmount to the chosen total. Example: baseAmount 500 with the middle total
     * checked gives 10500. With no total checked, the result is defaultAmount whatever treasure
     * is.
     */
    public final long getSendAmount(Boolean treasure, int checkId) {
        if (treasure) {
            if (checkId == totalBtn0.getId()) {
                return baseAmount + 1000;
            }
            if (checkId == totalBtn1.getId()) {
                return baseAmount + 10000;
            }
            if (checkId == totalBtn2.getId()) {
                return baseAmount + 100000;
            }
        } else {
            if (checkId == totalBtn0.getId()) {
                return 1000;
            }
            if (checkId == totalBtn1.getId()) {
                return 10000;
            }
            if (checkId == totalBtn2.getId()) {
                return 100000;
            }
        }
        return defaultAmount;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.kk_dialog_check_in_right) {
            dismissDialog();
        }
        if (v.getId() == R.id.kk_luck_cash_bag_send_btn) {
            // The affordability check includes baseAmount when the second coins option is checked,
            // while sendRequest submits only the plain total.
            if (getSendAmount(coinsBtn1.isChecked(), totalRadioGroup.getCheckedRadioButtonId())  > UserConfig.getInstance().getMoney()) {
                // When userId is the current user, a toast is shown. Otherwise a confirm dialog is
                // built once and then reused.
                if (userId == UserConfig.getInstance().getUserId()) {
                    Util.showToastOnUi(context.getString(R.string.kk_not_enough_money));
                } else {
                    if (notEnoughDialog == null) {
                        notEnoughDialog = Util.buildMaterialDialog(context, null, context.getString(R.string.kk_not_enough_money), context.getString(R.string.kk_give_money)
                                , (dialog, which) -> onNotEnoughConfirm(dialog, which)
                                , context.getString(R.string.kk_cancel)
                                , (dialog, which) -> dialog.dismiss()
                                , true, false);
                    }
                    if (notEnoughDialog != null && !notEnoughDialog.isShowing()) {
                        notEnoughDialog.show();
                    }
                }
                // The early return makes its own exit call so that each instrumentation enter is
                // paired with an exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            sendRequest();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 选中 btn1 时开关强制打开且不可修改
    private void onCoinsRadioChanged(RadioGroup group, int checkId) {
        // Choosing the second option forces the switch on and locks it. Any other choice turns it
        // off and unlocks it, and the switch listener copies both into coinsSetChecked.
        if (checkId == R.id.kk_coins_bag_radio_btn1) {
            if (coinsSetSwitch != null) {
                coinsSetSwitch.setChecked(true);
                coinsSetSwitch.setEnabled(false);
            }
        } else {
            if (coinsSetSwitch != null) {
                coinsSetSwitch.setChecked(false);
                coinsSetSwitch.setEnabled(true);
            }
        }
    }

    private void onSetCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        coinsSetChecked = isChecked;
    }

    private void onNotEnoughConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Util.checkNetwork( context );
    }

    public final void restoreSelection() {
        // The saved amount and count select their buttons only on an exact match; a value matching
        // none leaves that group unchecked after clearCheck.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getCoinsBagSendRecord())) {
            TimeWindow timeWindow = JsonUtil.fromJson(UserConfig.getInstance().getCoinsBagSendRecord(), TimeWindow.class);
            if (timeWindow != null) {
                totalRadioGroup.clearCheck();
                valueRadioGroup.clearCheck();
                coinsBtn1.setChecked(timeWindow.isEnabled());
                totalBtn0.setChecked(timeWindow.getStartTime() == 1000);
                totalBtn1.setChecked(timeWindow.getStartTime() == 10000);
                totalBtn2.setChecked(timeWindow.getStartTime() == 100000);
                valueBtn0.setChecked(timeWindow.getEndTime() == 5);
                valueBtn1.setChecked(timeWindow.getEndTime() == 10);
                valueBtn2.setChecked(timeWindow.getEndTime() == 20);
            }
        }
    }

    /**
     * 发红包请求
     */
    public final void sendRequest() {
        showLoading();
        // The arguments are the plain total without baseAmount, the bag count, 0L, 1 or 0 for the
        // second coins option, and the switch flag.
        HttpTaskManager.getInstance().submitDefault(new FeedListTask(context, result -> onSendResult(result),
                userId, getSendAmount(false, totalRadioGroup.getCheckedRadioButtonId())
                , count, 0L, coinsBtn1.isChecked() ? 1 : 0, coinsSetChecked));
    }

    private void onSendResult(SendRedPacketParser parser) throws Exception {
        // The choices are saved only on success, so the next build restores what was actually
        // sent.
        if (parser.isSuccess()) {
            if (savedCashBag != null) {
                savedCashBag.setStartTime(getSendAmount(false, totalRadioGroup.getCheckedRadioButtonId()));
                savedCashBag.setEndTime(count);
                savedCashBag.setEnabled(coinsBtn1.isChecked());
                UserConfig.getInstance().setCoinsBagSendRecord(JsonUtil.toJson(savedCashBag));
            }
            AppSetting.getInstance().setMoney(parser.getMoney());
            UserConfig.getInstance().setMoney(parser.getMoney());
            // On success, hideLoading is left to the dismiss listener, which calls dismissDialog.
            dialog.dismiss();
        } else {
            hideLoading();
            dialog.dismiss();
        }
    }

    private void onDismiss(DialogInterface src) {
        dismissDialog();
    }
}
