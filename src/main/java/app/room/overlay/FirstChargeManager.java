/*
 * Drives a two-step first-charge offer in a room: a gift dialog, then a top-up dialog that places
 * the payment order. showFirstChargeDialog builds the gift dialog once and binds the first gift
 * config, fetching configs first when none is held. The gift dialog's send button opens the top-up
 * dialog, which asks the registered PaymentTask for payments and picks the one whose mode matches
 * the city config. That choice fixes the shown cost and which order call startPayment makes.
 * onFirstChargeSuccess closes both dialogs and hands the gift id to the listener, and a room
 * change or destroy also closes both.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.payment.Payment;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.struct.RoomFirstChargeCityConfig;
import com.galmeto.meshow.struct.RoomFirstChargeConfig;
import com.galmeto.meshow.struct.RoomFirstChargeConfigs;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.ValueCallback;
import app.common.AppSetting;
import app.http.parser.GenericParser;
import app.http.request.HttpTaskManager;
import app.resource.Stub;
import app.room.task.RoomPaymentConfigTask;
import app.task.BaseTask;
import app.task.PaymentTask;
import app.task.TaskRegistry;
import app.user.UserConfig;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

public class FirstChargeManager extends BaseRoomOverlay {
    public static final String TAG = "g7";
    /**
     * Charge count passed to the order call. It starts at 5 and is replaced by payTypeOf only when
     * a mode other than 18 is selected, so a mode 18 selection keeps whatever value it had.
     */
    public int payTypeCode = 5;
    /**
     * Set by bindDialogViews through findCityConfig. selectPayment does nothing while it is null,
     * so the gift views must be bound before payments arrive.
     */
    public RoomFirstChargeCityConfig cityConfig;
    /**
     * First entry of the last config list received. It stays null until requestConfigs succeeds,
     * and while it is null showTopUpDialog, requestPaymentList and dispatchGiftId do nothing.
     */
    public RoomFirstChargeConfig giftConfig;
    public GiftIdCallback listener;
    /**
     * Kept across payment list reloads, because selectPayment overwrites it only when a mode
     * matches.
     */
    public Payment selectedPayment;
    /**
     * Read only for mode 18 orders. It is set when a pay config arrives and is never cleared here.
     */
    public Stub selectedPayConfig;
    /**
     * Absolute value of the app's city id, used both to pick the city config and to fetch
     * payments.
     */
    public int cityCode;
    public Dialog firstChargeDialog;
    public Dialog topUpDialog;
    public Context context;

    //region View references
    // First-charge dialog
    public TextView giftTitleView;
    public ImageView giftImageView;
    public TextView giftCostView;
    // Top-up dialog
    public ImageView payIconView;
    public TextView payNameView;
    public TextView costView;
    public Button topUpButton;
    public TextView changeMethodView;
    //endregion
    public ValueCallback<ArrayList<Payment>> paymentsCallback = payments -> onPaymentsLoaded(payments);
    public ValueCallback<Stub> payConfigCallback = stub -> onPayConfigLoaded(stub);

    private void dispatchGiftId(GiftIdCallback callback) {
        EmptyUtil.ifNotEmpty(giftConfig, gc -> callback.onGiftSelected(gc.giftId));
    }

    private void bindGiftTitle(TextView view) {
        view.setText(Util.getFormattedString(R.string.kk_first_charge_gift_title, giftConfig.giftName));
    }

    private void loadGiftImage(ImageView view) {
        Glide.with(context)
                .load(giftConfig.giftShowUrl)
                .override(Util.dpToPx(170f), Util.dpToPx(170f))
                .into(view);
    }

    /**
     * Fills the cost text with the gift price and the city config's cash text, or with an empty
     * string when there is no city config or its cash is empty.
     */
    private void bindGiftCost(TextView view) {
        view.setText(Util.getFormattedString(R.string.kk_first_charge_gift_costs,
                "" + giftConfig.giftPrice,
                (cityConfig != null && !TextUtils.isEmpty(cityConfig.cash)) ? cityConfig.cash : ""));
    }

    /**
     * Rate and mode are read from selectedPayment. Example: a mode 55 selection with rate 100 and
     * count 10 shows cost 1000 and the count text "10 " followed by the kk_ksh string. A mode
     * unknown to currencyNameRes leaves the count text empty.
     */
    private void bindTopUpPayment(Payment payment, long count) {
        if (payment == null) return;
        EmptyUtil.ifNotEmpty(payIconView, iv -> loadTopUpIcon(payment, iv));
        EmptyUtil.ifNotEmpty(payNameView, tv -> tv.setText(TextUtils.isEmpty(payment.name) ? "" : payment.name));
        // cost = rate * charge count
        long cost = selectedPayment.rate * count;
        int currencyRes = currencyNameRes(selectedPayment.mode);
        String countStr = "";
        if (currencyRes > 0) {
            countStr = count + " " + Util.getStringRes(currencyRes);
        }
        // The lambda below needs effectively final copies of these values.
        final long finalCost = cost;
        final String finalCount = countStr;
        EmptyUtil.ifNotEmpty(costView, tv -> tv.setText(Html.fromHtml(
                Util.getFormattedString(R.string.kk_top_up_dialog_cost, String.valueOf(finalCost), finalCount))));
    }

    /**
     * Used for mode 18. It shows the payment icon and name with no cost, and keeps a non-null pay
     * config for startPayment.
     */
    private void bindPaymentConfig(Payment payment, Stub payConfig) {
        if (payment == null) return;
        EmptyUtil.ifNotEmpty(payIconView, pi -> loadPaymentIcon(payment, pi));
        EmptyUtil.ifNotEmpty(payNameView, tv -> tv.setText(TextUtils.isEmpty(payment.name) ? "" : payment.name));
        if (payConfig != null) {
            selectedPayConfig = payConfig;
        }
    }

    /**
     * A failed response or an empty body is ignored, so any earlier gift config stays in place.
     */
    private void onConfigsResponse(GenericParser response) throws Exception {
        if (!response.isSuccess()) return;
        RoomFirstChargeConfigs value = (RoomFirstChargeConfigs) response.getValue();
        if (value == null || value.value == null) return;
        setConfigs(value.value);
    }

    /**
     * Each dialog click handler below runs its action first and then logs a stat remark naming the
     * page, the button and the current room id. The change-method link logs nothing.
     */
    private void onFirstChargeCloseClick(View v) {
        dismissFirstChargeDialog();
        StatRemarkReporter.insertRemarkPairs("room_first_charge_page", "first_charge_close_btn_click", "roomId", "" + Global.currentRoomId);
    }

    private void onFirstChargeSendClick(View v) {
        showTopUpDialog();
        StatRemarkReporter.insertRemarkPairs("room_first_charge_page", "first_charge_send_btn_click", "roomId", "" + Global.currentRoomId);
    }

    private void onTopUpCloseClick(View v) {
        dismissTopUpDialog();
        StatRemarkReporter.insertRemarkPairs("room_first_charge_top_up_page", "first_charge_top_up_close_btn_click", "roomId", "" + Global.currentRoomId);
    }

    private void onTopUpButtonClick(View v) {
        startPayment();
        StatRemarkReporter.insertRemarkPairs("room_first_charge_top_up_page", "first_charge_top_up_charge_btn_click", "roomId", "" + Global.currentRoomId);
    }

    private void onChangeMethodClick(View v) {
        openPaymentPage();
    }

    private void onPaymentsLoaded(ArrayList<Payment> payments) {
        selectPayment(payments);
    }

    private void onPayConfigLoaded(Stub stub) {
        // A null stub is dropped, so the top-up dialog keeps its earlier payment text.
        if (stub == null) return;
        showPaymentWithConfig(selectedPayment, stub);
    }
    /**
     * The city code is read once here, so this instance does not see a later change of city.
     */
    public FirstChargeManager(Context context, GiftIdCallback listener) {
        DebugLogger.debug(TAG, "FirstChargeManager Constructor  listener = " + listener + " this = " + this);
        this.context = context;
        this.listener = listener;
        this.cityCode = Math.abs(AppSetting.getInstance().getCityId());
    }

    public final void setConfigs(List<RoomFirstChargeConfig> list) {
        // Only the first config is used; a null or empty list keeps the previous one.
        if (list == null || list.size() == 0) return;
        this.giftConfig = list.get(0);
        // display gift info
        bindDialogViews();
    }
    @Override
    public void beforeNewRoom(RoomInfo room) {
        super.beforeNewRoom(room);
        dismissFirstChargeDialog();
        dismissTopUpDialog();
    }

    @Override
    public void onNewRoom(RoomInfo room) {
    }

    /**
     * Picks the first payment whose mode equals the city config's payment mode. Mode 18 waits for
     * its pay config, which arrives through payConfigCallback. Any other mode sets the charge
     * count and shows the cost at once.
     */
    public final void selectPayment(ArrayList<Payment> payments) {
        if (payments == null || payments.size() == 0) return;
        if (cityConfig == null) return;
        for (Payment p : payments) {
            if (p.mode != cityConfig.paymentMode) continue;
            selectedPayment = p;
            break;
        }
        if (selectedPayment == null) return;
        // mode 18 first fetches its pay config
        if (selectedPayment.mode == 18) {
            BaseTask task = TaskRegistry.getInstance().getTask(BaseTask.TaskType.paymentType);
            if (task != null && (task instanceof PaymentTask)) {
                ((PaymentTask) task).fetchPayInfo(payConfigCallback);
            }
            return;
        }
        // charge count by payment mode
        payTypeCode = payTypeOf(selectedPayment.mode);
        // display current top up info
        showTopUpPayment(selectedPayment, payTypeCode);
    }

    /**
     * Order matters: the city config is chosen after the title and image but before the cost text,
     * which reads it. Views that are still null because the dialog was never built are skipped.
     */
    public final void bindDialogViews() {
        if (giftConfig == null) return;
        EmptyUtil.ifNotEmpty(giftTitleView, this::bindGiftTitle);
        EmptyUtil.ifNotEmpty(giftImageView, this::loadGiftImage);
        // config of the current city, else the default one (city 0)
        cityConfig = findCityConfig(this.cityCode);
        EmptyUtil.ifNotEmpty(giftCostView, this::bindGiftCost);
    }

    @Override
    public void destroy() {
        // Also calls clear on the payment task fetched from the registry by type.
        super.destroy();
        dismissFirstChargeDialog();
        dismissTopUpDialog();
        TaskRegistry.getInstance().getTask(BaseTask.TaskType.paymentType).clear();
    }

    /**
     * Does nothing unless the overlay is showing. Otherwise it closes both dialogs and passes the
     * gift id to the listener when both a listener and a gift config exist.
     */
    public void onFirstChargeSuccess() {
        DebugLogger.debug("FirstChargePay", "FirstChargeManager onFirstChargeSuccess mListener = " + listener + " isShow() = " + isShow() + " mTopUpDialog = " + topUpDialog + " mFirstChargeDialog = " + firstChargeDialog + " this = " + this);
        if (!isShow()) return;
        dismissTopUpDialog();
        dismissFirstChargeDialog();
        EmptyUtil.ifNotEmpty(listener, this::dispatchGiftId);
    }

    /**
     * Returns early when the dialog was never built or is hidden, so it can be called from any
     * state.
     */
    public final void dismissFirstChargeDialog() {
        if (firstChargeDialog == null || !firstChargeDialog.isShowing()) return;
        firstChargeDialog.dismiss();
    }

    public final void showTopUpPayment(Payment payment, long payTypeCode) {
        // The binding touches views, so it runs through runOnUIThread.
        runOnUIThread(() -> bindTopUpPayment(payment, payTypeCode));
    }

    public final void showPaymentWithConfig(Payment payment, Stub stub) {
        runOnUIThread(() -> bindPaymentConfig(payment, stub));
    }

    /**
     * The response reaches setConfigs through onConfigsResponse, which in turn binds the gift
     * views.
     */
    public final void requestConfigs() {
        HttpTaskManager.getInstance().submitDefault(
                new RoomPaymentConfigTask(context, r -> onConfigsResponse(r))
        );
    }

    public final void dismissTopUpDialog() {
        if (topUpDialog == null || !topUpDialog.isShowing()) return;
        topUpDialog.dismiss();
    }

    // display first charge dialog
    public void showFirstChargeDialog() {
        // Needs the overlay to be showing. The dialog and its views are built once and reused, and
        // a call made while the dialog is already open returns before any request.
        if (!isShow()) return;
        if (firstChargeDialog == null) {
            firstChargeDialog = new Dialog(context, R.style.Theme_KKDialog);
            firstChargeDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.kk_frist_charge_dialog_layout, null);
            giftTitleView = contentView.findViewById(R.id.first_charge_gift_title_tv);
            giftImageView = contentView.findViewById(R.id.first_charge_gift_preview_img);
            giftCostView = contentView.findViewById(R.id.first_charge_gift_cost_tv);
            contentView.findViewById(R.id.first_charge_close_img).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onFirstChargeCloseClick(v)));
            contentView.findViewById(R.id.first_charge_send_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onFirstChargeSendClick(v)));
            firstChargeDialog.setContentView(contentView);
        }
        if (firstChargeDialog.isShowing()) return;
        // Without a gift config the dialog opens with its layout defaults, and the views are
        // filled when the config response arrives.
        if (giftConfig == null) {
            requestConfigs();
        } else {
            bindDialogViews();
        }
        firstChargeDialog.show();
    }

    /**
     * An exact city match wins, and among duplicates the last one wins. Otherwise the city 0 entry
     * is returned, or null if there is none. Example: entries for cities 0 and 12 give the city 12
     * entry for code 12 and the city 0 entry for code 7, while a list holding only city 5 gives
     * null for code 7.
     */
    public final RoomFirstChargeCityConfig findCityConfig(int cityCode) {
        if (this.giftConfig == null || this.giftConfig.cityConfigs == null || this.giftConfig.cityConfigs.size() == 0)
            return null;

        RoomFirstChargeCityConfig matchConfig = null;
        RoomFirstChargeCityConfig parentConfig = null;
        for (RoomFirstChargeCityConfig ccf : this.giftConfig.cityConfigs) {
            if (ccf.city == cityCode) {
                matchConfig = ccf;
            }
            if (ccf.city == 0) {
                parentConfig = ccf;
            }
        }
        if (matchConfig == null && parentConfig != null) {
            return parentConfig;
        } else {
            return matchConfig;
        }
    }

    /**
     * Needs a gift config. The dialog is built once, like the gift dialog, and every opening that
     * finds it hidden requests the payment list again, so the payment text is refreshed on each
     * opening.
     */
    public final void showTopUpDialog() {
        if (giftConfig == null) return;
        if (topUpDialog == null) {
            topUpDialog = new Dialog(context, R.style.Theme_KKDialog);
            topUpDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.kk_frist_charge_top_up_dialog_layout, null);
            contentView.findViewById(R.id.kk_top_up_dialog_close_img).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onTopUpCloseClick(v)));
            payIconView = contentView.findViewById(R.id.kk_top_up_dialog_pay_icon);
            payNameView = contentView.findViewById(R.id.kk_top_up_dialog_pay_name);
            costView = contentView.findViewById(R.id.kk_top_up_dialog_costs_tv);
            topUpButton = contentView.findViewById(R.id.kk_top_up_dialog_top_up_btn);
            topUpButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onTopUpButtonClick(v)));
            changeMethodView = contentView.findViewById(R.id.kk_top_up_dialog_change_method_tv);
            // Adds the underline flag and keeps the paint's other flags.
            changeMethodView.getPaint().setFlags(changeMethodView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            changeMethodView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onChangeMethodClick(v)));
            topUpDialog.setContentView(contentView);
        }
        if (topUpDialog.isShowing()) return;
        requestPaymentList();
        topUpDialog.show();
    }

    /**
     * Any mode not listed gives 0, which makes bindTopUpPayment show a cost of zero.
     */
    public final int payTypeOf(int payMode) {
        switch (payMode) {
            case 55:
            case 56:
            case 57:
            case 62:
            case 64:
            case 65:
                return 10;

            case 10:
            case 69:
                return 1;

            default:
                return 0;
        }
    }

    /**
     * Covers the same modes as payTypeOf, so every mode that has a charge count also has a
     * currency name. 0 means there is no name.
     */
    public final int currencyNameRes(int payMode) {
        switch (payMode) {
            case 55:
                return R.string.kk_ksh;

            case 56:
                return R.string.kk_pkr;

            case 57:
                return R.string.kk_rs;

            case 62:
            case 64:
            case 65:
                return R.string.kk_inr;

            case 10:
            case 69:
                return R.string.kk_usd;

            default:
                return 0;
        }
    }
    
    /**
     * Needs a gift config. The list arrives in paymentsCallback, and nothing happens when the
     * registered task is not a PaymentTask.
     */
    public final void requestPaymentList() {
        if (giftConfig == null) return;
        BaseTask task = TaskRegistry.getInstance().getTask(BaseTask.TaskType.paymentType);
        if (task != null && (task instanceof PaymentTask)) {
            ((PaymentTask) task).fetchPayments(context, cityCode, paymentsCallback);
        }
    }

    private void loadTopUpIcon(Payment payment, ImageView view) {
        Glide.with(context).load(payment.icon_id).into(view);
    }

    public final void openPaymentPage() {
        // Opens the general payment screen; neither dialog is closed.
        Util.openPaymentActivity(context, 0);
    }

    /**
     * Builds the order from the current selection. Mode 18 sends its pay config and waits until
     * one has arrived, mode 56 uses its own order code, and other modes send the charge count.
     * Nothing happens without a selection or a PaymentTask.
     */
    public final void startPayment() {
        if (selectedPayment == null) return;
        BaseTask task = TaskRegistry.getInstance().getTask(BaseTask.TaskType.paymentType);
        if (task == null || !(task instanceof PaymentTask)) return;
        if (selectedPayment.mode == 18) {
            if (selectedPayConfig == null) return;
            ((PaymentTask) task).createOrder(context, 50001, selectedPayment,
                    selectedPayConfig, UserConfig.getInstance().familyId);
        } else if (selectedPayment.mode == 56) {
            ((PaymentTask) task).createOrderWithCount(context, 50002,
                    selectedPayment, payTypeCode, UserConfig.getInstance().familyId);
        } else {
            ((PaymentTask) task).createOrderWithCount(context, 50001, selectedPayment,
                    payTypeCode, UserConfig.getInstance().familyId);
        }
    }

    private void loadPaymentIcon(Payment payment, ImageView view) {
        Glide.with(context).load(payment.icon_id).into(view);
    }

    /**
     * Receives the bound config's gift id after a successful first charge.
     */
    public interface GiftIdCallback {
        void onGiftSelected(long giftId);
    }
}
