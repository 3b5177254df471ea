/*
 * Runs a two-page screen where the user sends a red packet into a room and browses that room's red
 * packet history. onCreate registers for global results, reads the room id and source from the
 * intent and builds both pages. It then requests the room's packet config and history over HTTP.
 * Network callbacks and inputs drive the UI through uiHandler's numbered messages (1 rebinds the
 * send panel, 2 leaves, 3 to 6 switch the history page between loading, list, retry and empty).
 * Fields such as redPacketConfig, treasuryChecked and hornChecked are shared state that the send
 * panel, computeNeedMoney and the send button all read.
 */
package com.galmeto.meshow.room.redpackage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RedPacket;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.common.AppSetting;
import app.shared.common.lifecycle.impl.FromWhereCallback;
import app.config2.ServerSettings;
import app.http.parser.AbstractParser;
import app.http.parser.CashBagDetailParser;
import app.http.parser.ExtraValueParser;
import app.http.parser.RedPacketConfigParser;
import app.http.parser.SendRedPacketParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.DetailTask;
import app.http.task.FeedListTask;
import app.http.task.OneIdTask;
import app.resource.RedPacketConfig;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import room.redpacket.RedPacketHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发红包 及 查看红包历史页面 红包主播
 * 收红包另说
 */
public class RedPacketActivity extends FromWhereActivity implements
        ResultCallback {

    /**
     * Log tag shared by the debug and warn calls in this class.
     */
    public final static String TAG = RedPacketActivity.class.getSimpleName();

    /**
     * Minimum amount shown in the money hint and in the too-small toasts; the send check and the
     * focus check compare against the literal 1000 instead.
     */
    public static int minMoney = 1000;

    /**
     * Flat amount that computeNeedMoney adds whenever the horn switch is on.
     */
    public static int delaySurcharge = 10000; // 带喇叭延时额外付费

    public static ArrayList<RedPacket> redPacketCache = new ArrayList<RedPacket>(); // 红包缓存
    public static Object lock = new Object();

    /**
     * Holds the two inflated pages: index 0 is the send page and index 1 is the history page.
     * initSendPage and initHistoryPage look them up by these indexes.
     */
    public List<View> pageViews; // 滑动 界面集合

    public ViewPager viewPager;
    public TextView sendTab;
    public TextView historyTab;
    public ImageView cursorView;

    // 发送红包页面
    public LinearLayout rootLayout;
    public EditText moneyInput;
    public EditText numInput;
    public TextView treasuryText;
    public TextView maxTreasuryText;
    public SwitchButton treasurySwitch;
    public TextView redBoxText;
    public TextView redBoxHintText;

    public TextView hornDelayText;
    public SwitchButton hornSwitch;
    public TextView validityText;
    public TextView needMoneyText;
    public Button sendButton;

    /**
     * Room the packet goes to, taken from the intent; 0 (the default when the extra is absent)
     * makes the config and history loads return early.
     */
    public long roomId;
    public int roomSource;

    /**
     * Mirrors the treasury switch and decides whether computeNeedMoney and the send request draw
     * on the room's treasury amount.
     */
    public boolean treasuryChecked = false;
    /**
     * Mirrors the horn switch; when true the send request passes isHorn 1, the fee includes
     * delaySurcharge and the button shows the delay text.
     */
    public boolean hornChecked = false;
    /**
     * Created empty in onCreate so the panel can bind before the server answers, then replaced by
     * each successful config response.
     */
    public RedPacketConfig redPacketConfig;
    public CustomProgressDialog progressDialog;

    // 历史界面
    public RedPacketHistoryAdapter historyAdapter;
    public ListView historyListView;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public AnimProgressBar loadingBar;

    /**
     * Index of the page the cursor currently sits under; onPageSelected compares against it so
     * repeated selections do not replay the animation.
     */
    public int currentPage = 0;
    /**
     * X positions of the tab cursor under the first and second tab, computed once in initCursor
     * and used as the animation endpoints when pages change.
     */
    public float firstTabOffset = 0f; // 第一个tab距离
    public float secondTabOffset = 0f; // 第二个tab距离

    // 金额输入框改变前的文本
    public String lastMoneyText = "";

    /**
     * Key returned by HttpCallbackManager.register; onDestroy uses it to unregister and then
     * clears it so a second unregister is skipped.
     */
    public String registrationId;

    /**
     * The layout must be set before initViews runs, because initViews finds every view by id. The
     * config object must exist before the first bind message is handled.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Provides the title bar, tabs, cursor and ViewPager that initViews looks up.
        setContentView(R.layout.kk_redpacket_acty);

        // The registration lives until onDestroy; until then onResult below can still be called.
        registrationId = HttpCallbackManager.getInstance().register(this);

        // Gives bindSendPanel and computeNeedMoney a non-null config before any network reply
        // arrives.
        redPacketConfig = new RedPacketConfig();

        // Without an intent, roomId stays 0 and roomSource keeps its field default, so no room
        // data is loaded.
        if (this.getIntent() != null) {
            roomId = this.getIntent().getLongExtra("roomId", 0);
            roomSource = this.getIntent().getIntExtra("roomSource", ServerSettings.defaultRoomSource);
        }

        // Builds the views and starts the config and history requests.
        initViews();
    }

    /**
     * Receives results broadcast through the registration made in onCreate; only ExtraValueParser
     * results matter here. One type value closes the screen and another reloads the room's packet
     * config.
     */
    @Override
    public void onResult(AbstractParser parser) throws Exception {
        if (parser instanceof ExtraValueParser) {
            int msgType = parser.getType();
            if (msgType == -65516) {
                finish();
            } else if (msgType == -65501) {
                requestActorCoffers();
            }
        }
    }

    /**
     * Unregisters so no more broadcast results reach a destroyed activity. It then drops every
     * pending uiHandler message so no queued bind or view update runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (registrationId != null) {
            HttpCallbackManager.getInstance().unregister(registrationId);
            registrationId = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The page id is assigned before super.onResume, so anything the superclass does on resume
     * already sees this screen's id.
     */
    @Override
    public void onResume() {
        FromWhereCallback.id = "18";
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Starts the history request for the room and queues message 3, which hides the list and empty
     * views and shows the loading bar. It does nothing when roomId is 0.
     */
    public final void loadRoomRecords() {

        DebugLogger.warn(TAG, "getRoomRedEvelopeRecords");

        if (roomId == 0)
            return;

        loadRedPacketHistory(roomId);
        if (uiHandler != null) {
            Message m = uiHandler.obtainMessage(3);
            // Message 3's handler ignores arg1; the loading bar is shown without this text.
            m.arg1 = R.string.kk_loading;
            uiHandler.sendMessage(m);
        }
    }

    /**
     * Fetches the room's packet config (limits, treasury amount, horn delay, validity). On success
     * it stores the config and queues message 1 so bindSendPanel redraws with the new values. On
     * failure the previous config stays in place.
     */
    public final void requestActorCoffers() {
        DebugLogger.warn(TAG, "getActorEvelopeCoffers");

        if (roomId == 0)
            return;

        HttpTaskManager.getInstance().submitDefault(new DetailTask(this, roomId, new ResultCallback<RedPacketConfigParser>() {
            @Override
            public void onResult(RedPacketConfigParser parser) {
                if (parser.isSuccess()) {
                    redPacketConfig = parser.getConfig();
                    uiHandler.sendEmptyMessage(1);
                }
            }
        }));
    }

    /**
     * Guards against a dialog that was never created or is already hidden.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Creates the dialog lazily on first use; later calls reuse the same instance.
     */
    public final void showProgressDialog() {
        createProgressDialog();
        progressDialog.show();
    }

    /**
     * Fills the send page from redPacketConfig: input hints, treasury row, limits, horn delay,
     * validity, fee and button text. It also installs the send click handler; each call replaces
     * the previous listener.
     */
    public final void bindSendPanel() {

        if (redPacketConfig == null)
            return;

        moneyInput.setHint(getResources().getString(R.string.kk_redpacket_min_amount, Util.formatCountAlt(minMoney)));
        numInput.setHint(redPacketConfig.minCount + "-"
                + redPacketConfig.maxCount);
        // Only the room owner (roomId equal to the logged-in user id) may use the treasury.
        // Everyone else gets a hidden, disabled, unchecked switch and an extra owner-only note.
        // The owner's switch is disabled when the treasury amount is 0 and switched on otherwise.
        if (roomId != AppSetting.getInstance().getUserId()) {
            treasuryText.setTextColor(getResources().getColor(R.color.kk_text_disable_gray));
            treasurySwitch.setEnabled(false);
            treasurySwitch.setChecked(false);
            treasurySwitch.setVisibility(View.GONE);
            treasuryText.setText(getResources().getString(R.string.kk_redpacket_treasury, Util.formatCountAlt(redPacketConfig.amount)) + getResources().getString(R.string.kk_redpacket_only_anchor));
        } else {
            treasurySwitch.setVisibility(View.VISIBLE);
            if(redPacketConfig.amount==0){
                treasuryText.setTextColor(getResources().getColor(R.color.kk_text_disable_gray));
                treasurySwitch.setEnabled(false);
                treasurySwitch.setChecked(false);
            }else{
                treasuryText.setTextColor(getResources().getColor(R.color.kk_474747));
                treasurySwitch.setEnabled(true);
                treasurySwitch.setChecked(true);
            }
            treasuryText.setText(getResources().getString(R.string.kk_redpacket_treasury, Util.formatCountAlt(redPacketConfig.amount)));
        }
        maxTreasuryText.setText(getResources().getString(
                R.string.kk_redpacket_max_treasury,
                Util.formatCountAlt(redPacketConfig.maxCoffers)));
        redBoxText.setText(getResources().getString(R.string.kk_redpacket_box, Util.formatCountAlt(redPacketConfig.amount)));
        redBoxHintText.setText(getResources().getString(R.string.kk_redpacket_box_hint, Util.formatCountAlt(redPacketConfig.maxCoffers)));

        hornDelayText.setText(getResources().getString(R.string.kk_redpacket_delay_horn,
                String.valueOf(redPacketConfig.timelag)));
        validityText.setText(getResources().getString(
                R.string.kk_redpacket_validity,
                String.valueOf(redPacketConfig.validTime)));
        // The fee is recomputed here because the config's treasury amount may have changed since
        // the user typed.
        needMoneyText.setText(Util.formatCountAlt(computeNeedMoney()));

        if (hornChecked) {
            sendButton.setText(getResources().getString(
                    R.string.kk_redpacket_send_delay,
                    String.valueOf(redPacketConfig.timelag)));
        } else {
            sendButton.setText(getResources().getString(
                    R.string.kk_redpacket_send));
        }

        sendButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() { // 点击发送

                    @Override
                    public void onClick(View v) {

                        // The checks run in a fixed order and stop at the first failure: login,
                        // stealth mode, missing config, money floor, count range, money against
                        // count, balance, and rich level outside one's own room.
                        if (AppSetting.getInstance().needLogin()) {
                            openLogin();
                            return;
                        }

                        if (AppSetting.getInstance().isStealth()) {
                            Util.showToastFromRes(RedPacketActivity.this, R.string.kk_redpacket_send_stealth_hint);
                            return;
                        }


                        if (redPacketConfig == null)
                            return;
                        final int minNum = redPacketConfig.minCount;
                        final int maxNum = redPacketConfig.maxCount;
                        final int minRichlevel = redPacketConfig.minRichLevel;
                        int sendNumber = 0;
                        // A blank or non-numeric count parses to 0, which then fails the count
                        // range check below.
                        try {
                            sendNumber = Integer.valueOf(numInput.getText()
                                    .toString());

                        } catch (Exception e) {
                        }

                        long sendMoney = 0;

                        try {
                            // Commas are removed before parsing because the money watcher rewrites
                            // the field through Util.formatCountAlt. Anything unparsable becomes 0
                            // and is rejected by the floor check.
                            if (moneyInput.getText() != null && !TextUtils.isEmpty(moneyInput.getText().toString())) {
                                if(moneyInput.getText().toString().contains(",")){
                                    sendMoney = Long.valueOf(moneyInput.getText().toString().replace(",",""));
                                }else{
                                    sendMoney = Long.valueOf(moneyInput.getText()
                                            .toString());
                                }
                            }
                        } catch (Exception e) {
                            sendMoney = 0;
                        }

                        if (sendMoney < 1000) {

                            Util.showToastMessage(RedPacketActivity.this, getResources().getString(R.string.kk_redpacket_min_money,
                                    Util.formatCountAlt(minMoney)));
                            return;
                        }

                        // Example with minCount 1 and maxCount 100: a count of 0 or 101 shows the
                        // range toast. A money of 1000 with a count of 5 passes both this check
                        // and the next one.
                        if (sendNumber < minNum || sendNumber > maxNum) {

                            // 红包个数不符合规定
                            Util.showToastMessage(RedPacketActivity.this, getResources().getString(R.string.kk_redpacket_num_toast, String.valueOf(minNum), String.valueOf(maxNum)));
                            return;
                        } else if (sendMoney < minNum || sendMoney < sendNumber) {

                            // 红包金额不能小于最小红包个数或红包金额不能小于红包个数
                            Util.showToastMessage(RedPacketActivity.this,
                                    getResources().getString(R.string.kk_redpacket_money_less));
                            return;
                        } else if (computeNeedMoney() > AppSetting.getInstance().getMoney()) {
                            showNotEnoughMoney();
                            return;
                        } else if (AppSetting.getInstance().getUserId() != roomId
                                && AppSetting.getInstance().getRicheLv() < minRichlevel) {
                            //非己房间，并且等级不足
                            Util.showMessageDialog(RedPacketActivity.this,
                                    getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(minRichlevel)));
                            return;
                        }

                        // 确认
                        // 获取红包参数
                        if (roomId > 0) {

                            // The treasury covers at most the packet amount. With amount 2000 and
                            // sendMoney 5000 it contributes 2000. With amount 8000 and sendMoney
                            // 5000 it contributes 5000.
                            long treasureMoney = 0;
                            if(treasuryChecked){
                                //选中金库时，金库默认余额为valid中的最小值
                                if(redPacketConfig.amount > sendMoney) {
                                    treasureMoney = sendMoney;
                                }else{
                                    treasureMoney = redPacketConfig.amount;
                                }
                            }

                            int isHorn = hornChecked ? 1 : 0;

                            // Shows the dialog before submitting; the callback dismisses it
                            // whatever the outcome.
                            showProgressDialog();

                            HttpTaskManager.getInstance().submitDefault(new FeedListTask(RedPacketActivity.this, roomId, roomSource,
                                    sendMoney, sendNumber, treasureMoney, isHorn, false, new ResultCallback<SendRedPacketParser>() {
                                @Override
                                public void onResult(SendRedPacketParser parser) {
                                    dismissProgressDialog();
                                    // On success the server's balance replaces the cached one.
                                    // Message 2 then leaves the screen, and the send is reported
                                    // under page 18, event 1806.
                                    if (parser.isSuccess()) {
                                        long money = parser.getMoney();
                                        AppSetting.getInstance().setMoney(money);
                                        uiHandler.sendEmptyMessage(2);
                                        StatRemarkReporter.insertPageWithContext(RedPacketActivity.this, "18", "1806");
                                    }
                                }
                            }) {
                                @Override
                                public String getErrorMessage(SendRedPacketParser parser) {
                                    // For this one status the error text becomes the rich level
                                    // message, filled with the config's minRichLevel; every other
                                    // status uses the default message.
                                    if (parser.getStatus() == 31060004) {
                                        int minRichlevel = redPacketConfig.minRichLevel;
                                        return RedPacketActivity.this.getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(minRichlevel));
                                    }
                                    return super.getErrorMessage(parser);
                                }
                            });
                        }
                    }
                    }));
    }

    /**
     * Hides the soft keyboard before the window goes, so it does not stay on screen over the next
     * activity.
     */
    @Override
    public void finish() {
        if(moneyInput != null) Util.hideKeyboard(this,moneyInput);
        super.finish();
    }

    /**
     * Loads the login screen by class name at runtime; if that class cannot be loaded, it prints
     * the trace and stays on this screen.
     */
    public void openLogin() {

        Intent intent;
        try {
            intent = new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    /**
     * Builds the title bar, tabs, cursor and both pages, then starts loading. initPages must run
     * before initSendPage and initHistoryPage because both read pageViews.
     */
    public final void initViews() {

        ((TextView) this.findViewById(R.id.kk_title_text))
                .setText(R.string.kk_redpacket);
        ((ImageView) this.findViewById(R.id.left_bt))
                .setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    // Sets the callback's backPressed flag before going back, so the base class
                    // can tell a title bar back press apart from other ways of leaving.
                    public void onClick(View v) {
                        ((FromWhereCallback) callback).backPressed.set(true);
                        onBackPressed();
                    }
                }));
        ((View) this.findViewById(R.id.right_bt)).setVisibility(View.INVISIBLE);

        viewPager = findViewById(R.id.viewPager);

        sendTab = findViewById(R.id.send_redpacket);
        historyTab = findViewById(R.id.redpacket_history);
        cursorView = findViewById(R.id.cursor);

        sendTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(new TabClickListener(0)));
        historyTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(new TabClickListener(1)));

        initCursor();
        initPages();
        initSendPage();
        initHistoryPage();

        // Network type 0 is treated as offline: a dialog whose button goes back, plus a toast with
        // the same text. The requests below are still submitted.
        if (Util.getNetworkType(this) == 0) {
            // 网络不可用
            int resourceId = R.string.kk_net_error_exit_retry;
            Util.showOkDialog(this, getString(resourceId),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RedPacketActivity.this.onBackPressed();
                        }
                    }, false);
            Util.showToastFromRes(RedPacketActivity.this, resourceId);
        }

        requestActorCoffers();
        loadRoomRecords();
    }

    /**
     * Centers the cursor in each half of the screen around a 75 dp span. Example with screenWidth
     * 1080 and density 3.0: first = (540 - 225) / 2 = 157.5 and second = 157.5 * 3 + 225 = 697.5,
     * which is 540 + 157.5, the same spot in the right half.
     */
    public final void initCursor() {

        firstTabOffset = (Global.screenWidth / 2 - Global.density * 75) / 2;

        DebugLogger.debug(TAG, "miXAnimationOffset==" + firstTabOffset);

        secondTabOffset = firstTabOffset * 3 + 75 * Global.density;

        // With fillAfter set, the cursor keeps its translated position after the animation,
        // because the view itself is never moved.
        Animation animation = new TranslateAnimation(0f, firstTabOffset, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(200);
        cursorView.startAnimation(animation);
    }

    /**
     * Wires the history page (index 1): its list gets the adapter, and its loading bar and empty
     * views are what messages 3 to 6 toggle.
     */
    public final void initHistoryPage() {

        View layout = pageViews.get(1);
        historyListView = layout.findViewById(R.id.history_listview);
        // The adapter receives the room id read in onCreate, so this must run after the intent
        // extras are read.
        historyAdapter = new RedPacketHistoryAdapter(findViewById(R.id.root),
                historyListView, this, roomId);

        historyListView.setAdapter(historyAdapter);

        loadingBar = layout.findViewById(R.id.progress);
        emptyLayout = layout.findViewById(R.id.none_layout);
        emptyText = layout.findViewById(R.id.none_tv);
    }

    /**
     * Inflates both pages up front and keeps them alive for the screen's lifetime; the adapter
     * only attaches and detaches these same views.
     */
    public final void initPages() {
        // 页卡视图
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();

        pageViews.add(inflater.inflate(R.layout.kk_redpacket_page_one, null));
        pageViews.add(inflater.inflate(R.layout.kk_redpacket_page_two, null));

        viewPager.setAdapter(new RedPacketPagerAdapter(pageViews));

        viewPager.setCurrentItem(0);
        // The wrapped RedPacketChangeListener moves the cursor and recolors the tabs when a page
        // is selected, whether by swipe or by a tab click.
        viewPager.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new RedPacketChangeListener()));
    }

    /**
     * Builds the dialog once. It can be cancelled with back but not by touching outside it.
     */
    public final void createProgressDialog() {

        if (progressDialog == null) {

            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_discovery_uploading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Finds the send page views and installs their listeners. It reads the initial switch states
     * and disables the send button until both inputs have text. Finally it queues message 1 so the
     * panel binds with the config that exists so far.
     */
    public final void initSendPage() {

        View layout = pageViews.get(0);

        rootLayout = layout.findViewById(R.id.root_ll);
        moneyInput = layout.findViewById(R.id.redpacket_money);
        numInput = layout.findViewById(R.id.redpacket_num);
        treasuryText = (TextView) layout
                .findViewById(R.id.redpacket_treasury_money);
        maxTreasuryText = (TextView) layout
                .findViewById(R.id.redpacket_treasury_max_money);
        treasurySwitch = (SwitchButton) layout
                .findViewById(R.id.redpacket_treasury_btn);

        redBoxText = layout.findViewById(R.id.red_packet_box);
        redBoxHintText = layout.findViewById(R.id.red_packet_box_hint);


        hornDelayText = (TextView) layout
                .findViewById(R.id.redpacket_horn_delay);
        hornSwitch = layout.findViewById(R.id.redpacket_horn_btn);
        validityText = (TextView) layout
                .findViewById(R.id.redpacket_validtime);
        needMoneyText = layout.findViewById(R.id.need_money);
        sendButton = layout.findViewById(R.id.send_btn);

        // Tapping any empty area of the page hides the keyboard.
        rootLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moneyInput != null) {
                    Util.hideKeyboard(RedPacketActivity.this, moneyInput);
                }
            }
        }));

        treasuryChecked = treasurySwitch.isChecked();
        hornChecked = hornSwitch.isChecked();

        // When the money field loses focus, a non-empty amount under 1000 triggers the minimum
        // toast; the text itself is left alone.
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if ((moneyInput.hasFocus() == false)) {
                    String input = moneyInput.getText().toString();

                    if (TextUtils.isEmpty(input))
                        return;

                    if(input.contains(",")){
                        input = input.replace(",","");
                    }
                    int inputMoneyNumber = Integer.valueOf(input);
                    if (inputMoneyNumber < 1000) {
                        Util.showToastMessage(RedPacketActivity.this, getResources().getString(R.string.kk_redpacket_min_money,
                                Util.formatCountAlt(minMoney)));
                    }
                }
            }
        });

        // Normalizes the money field on every edit. It parses the digits with commas removed,
        // clamps them to maxMoney, clears a zero or unparsable value, and writes the result back
        // through Util.formatCountAlt. The fee label is then refreshed.
        moneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (redPacketConfig == null)
                    return;

                // Send stays enabled only while both the money and count fields are non-empty;
                // numInput's watcher applies the same rule.
                if (!TextUtils.isEmpty(moneyInput.getText().toString()) && !TextUtils.isEmpty(numInput.getText().toString())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }

                // setText below fires this watcher again. Since beforeTextChanged stores the old
                // text, the nested call sees unchanged text and returns once the formatted value
                // stops changing, which ends the recursion.
                if (s == null || s.toString().equals(lastMoneyText))
                    return;

                long temp = 0;
                try{
                    // An empty string or non-numeric text throws inside Long.valueOf, so temp
                    // stays 0 and the field is cleared below.
                    temp = Long.valueOf(TextUtils.isEmpty(s) ? "" : s.toString().contains(",") ? s.toString().replace(",","") : s.toString());

                }catch(Exception e){

                }
                // Example with maxMoney 100000: typing 250000 replaces the text with the formatted
                // 100000 and shows a toast naming that limit.
                if (temp > redPacketConfig.maxMoney) {
                    moneyInput.setText(Util.formatCountAlt(redPacketConfig.maxMoney));
                    Util.showToastMessage(RedPacketActivity.this, getResources().getString(R.string.kk_redpacket_max_money,
                            Util.formatCountAlt(redPacketConfig.maxMoney)));
                }else if(temp == 0){
                    moneyInput.setText("");
                }else{
                    moneyInput.setText(Util.formatCountAlt(temp));
                }

                // Moves the caret to the end, because setText would otherwise leave it at the
                // start.
                if (moneyInput.getText() != null) {
                    moneyInput.setSelection(moneyInput.getText().length());
                }

                needMoneyText.setText(Util.formatCountAlt(computeNeedMoney()));

                StatRemarkReporter.insertPageWithContext(RedPacketActivity.this, "18", "1802");
            }

            // Records the text before each edit so onTextChanged can detect the echo of its own
            // setText.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                if (s != null) {
                    lastMoneyText = s.toString();
                } else {
                    lastMoneyText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the count field free of zero: a value that parses to 0 (or does not parse) clears
        // the field. Non-empty text is reported under event 1803.
        numInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (!TextUtils.isEmpty(moneyInput.getText().toString()) && !TextUtils.isEmpty(numInput.getText().toString())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }

                if (s != null && !TextUtils.isEmpty(s)) {

                    long temp = 0;
                    try{
                        temp = Long.valueOf(s.toString());

                    }catch(Exception e){

                    }
                    if(temp == 0){
                        numInput.setText("");
                    }

                    StatRemarkReporter.insertPageWithContext(RedPacketActivity.this, "18", "1803");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Stores the treasury state and refreshes the fee, since the treasury can lower the total.
        treasurySwitch
                .setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        treasuryChecked = isChecked;
                        needMoneyText.setText(Util
                                .formatCountAlt(computeNeedMoney()));
                    }
                }));

        // Stores the horn state, refreshes the fee, and sets the button text to the delay form
        // when the horn is on and a config exists. Each toggle is reported as event 1804 (on) or
        // 1805 (off).
        hornSwitch
                .setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        hornChecked = isChecked;
                        needMoneyText.setText(Util
                                .formatCountAlt(computeNeedMoney()));
                        if (hornChecked && redPacketConfig != null) {
                            sendButton.setText(getResources().getString(
                                    R.string.kk_redpacket_send_delay,
                                    String.valueOf(redPacketConfig.timelag)));
                        } else {
                            sendButton.setText(getResources().getString(
                                    R.string.kk_redpacket_send));
                        }

                        StatRemarkReporter.insertPageWithContext(RedPacketActivity.this, "18", hornChecked ? "1804" : "1805");
                    }
                }));

        // Both inputs start empty, so sending is blocked until the watchers enable it.
        sendButton.setEnabled(false);

        // uiHandler is set by a field initializer during construction, so it already exists here.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Offers a top-up when the fee exceeds the balance. The positive button calls Util.isAllowed
     * for this room and posts event 47. The dialog cannot be cancelled with back, and cancel only
     * dismisses it.
     */
    public final void showNotEnoughMoney() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(ResourceUtils.getAppName())
                .setMessage(this.getString(R.string.kk_not_enough_money))
                .setPositiveButton(R.string.kk_give_money, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Util.isAllowed(RedPacketActivity.this, roomId);
                        EventBusUtils.postEvent(new CustomEvent<>(47));

                    }
                })
                .setNegativeButton(R.string.kk_cancel, null);
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.create().show();
    }

    /**
     * Fetches packet history for the given id and updates the history page. An empty or missing
     * list queues message 6. A non-null list goes to the adapter and message 4 is dispatched. A
     * failed request shows the retry view.
     */
    public final void loadRedPacketHistory(final long reportedId) {

        HttpTaskManager.getInstance().submitDefault(new OneIdTask(reportedId, new ResultCallback<CashBagDetailParser>() {
            @Override
            public void onResult(CashBagDetailParser parser) {

                if (parser.isSuccess()) {
                    ArrayList<CashBagDetailBean> cache = parser.getCashBags();
                    // For an empty but non-null list, message 6 is queued and message 4 is
                    // dispatched at once. So 4 runs first and 6 runs later, and the page ends on
                    // the empty view.
                    if (cache == null || cache.size() == 0) {
                        if (uiHandler != null) {
                            Message m = uiHandler.obtainMessage(6);
                            uiHandler.sendMessage(m);
                        }
                    }

                    if (null != historyAdapter && uiHandler != null && cache != null) {
                        historyAdapter.setItems(cache);
                        Message m = uiHandler.obtainMessage(4);
                        m.what = 4;
                        // dispatchMessage runs the handler synchronously on the calling thread
                        // instead of queueing the message.
                        uiHandler.dispatchMessage(m);
                        // The list is cleared right after the adapter receives it, so whether the
                        // adapter keeps items depends on how setItems stores them.
                        cache.clear();
                    }
                } else {
                    showRetryView(R.string.kk_load_failed);
                }
            }
        }));
    }

    /**
     * Shows the retry state at once with the given text; its retry button reloads the history and
     * shows the loading bar again.
     */
    public final void showRetryView(int resourceId) {
        Message m = uiHandler.obtainMessage(5);
        m.arg1 = resourceId;
        uiHandler.dispatchMessage(m);
    }

    /**
     * Bound to the looper of the thread that constructs the activity. It overrides
     * dispatchMessage, so queued messages and direct dispatchMessage calls both reach this switch.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            // The message codes are 1 rebind send panel, 2 leave the screen, 3 loading, 4 list
            // loaded, 5 failure with arg1 as text, and 6 no records. Any other code is ignored.
            switch (msg.what) {

                case 1: { // 发红包
                    bindSendPanel();
                }
                break;

                case 3: { // 获取数据
                    historyListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    loadingBar.showLoading();
                }
                break;

                case 4: { // 获取数据成功

                    historyListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    loadingBar.hideAll();
                }
                break;

                case 5: { //获取数据失败
                    historyListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    loadingBar.setRetryView(msg.arg1);
                    loadingBar.setRetryClickListener(new View.OnClickListener() { // 重试
                                @Override
                                public void onClick(View v) {

                                    // The retry does nothing when there is no room id.
                                    if (roomId == 0)
                                        return;

                                    loadRedPacketHistory(roomId);
                                    loadingBar.showLoading();
                                }
                            }
                    );
                }
                break;

                case 6: { //还没有红包记录
                    historyListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.kk_redpacket_none));
                    loadingBar.hideAll();
                }
                break;

                case 2: {
                    onBackPressed();
                }
                break;

                default:
                    break;
            }

        }
    };

    /**
     * 红包页 切换 tab
     */
    @NBSInstrumented
    public class TabClickListener implements View.OnClickListener {

        /**
         * The page this tab opens: 0 is the send page and 1 is the history page.
         */
        public int pageIndex = 0;

        public TabClickListener(int i) {
            pageIndex = i;
        }

        @Override
        public void onClick(View v) {

            // Only changes the page; the cursor and tab colors are updated by
            // RedPacketChangeListener.onPageSelected.
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * 滑动 页面效果
     */
    @NBSInstrumented
    public class RedPacketChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Animates the cursor between the two offsets, highlights the selected tab, and reports
         * the switch as 1807 for history or 1808 for send. Any index other than 0 or 1 returns
         * without changing currentPage.
         */
        @Override
        public void onPageSelected(int i) {

            if (i == currentPage)
                return;

            Animation animation = null;

            switch (i) {
                case 1:

                    // Leaving the send page hides the keyboard so it does not cover the history
                    // list.
                    if (moneyInput != null) {
                        Util.hideKeyboard(RedPacketActivity.this, moneyInput);
                    }

                    animation = new TranslateAnimation(firstTabOffset,
                            secondTabOffset, 0, 0);
                    sendTab.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
                    historyTab.setTextColor(getResources().getColor(R.color.kk_game_orange));
                    break;
                case 0:

                    animation = new TranslateAnimation(secondTabOffset,
                            firstTabOffset, 0, 0);
                    sendTab.setTextColor(getResources().getColor(R.color.kk_game_orange));
                    historyTab.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
                    break;
                default:
                    break;
            }

            if (animation == null)
                return;

            currentPage = i;

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursorView.startAnimation(animation);

            StatRemarkReporter.insertRoomPage("18", i == 1 ? "1807" : "1808", roomId, null);
        }
    }

    /**
     * Serves the fixed list of pre-inflated pages; pages are added and removed as views, and the
     * page object is the view itself.
     */
    public class RedPacketPagerAdapter extends PagerAdapter {

        public List<View> pages;

        public RedPacketPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Adds the stored view at child index 0 and returns it, so isViewFromObject can match it
         * by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    /**
     * 获取 计算 消费金额
     */
    public final Long computeNeedMoney() {

        long sum = 0;

        long inputMoney = 0;
        try{
            // The same comma stripping as the send check, so formatted text parses; anything
            // unparsable counts as 0.
            if (moneyInput.getText() != null && !TextUtils.isEmpty(moneyInput.getText().toString())) {
                if(moneyInput.getText().toString().contains(",")){
                    inputMoney = Long.valueOf(moneyInput.getText().toString().replace(",",""));
                }else{
                    inputMoney = Long.valueOf(moneyInput.getText()
                            .toString());
                }
            }
        }catch(Exception e){
            inputMoney = 0;
        }


        sum = inputMoney;

        if (treasuryChecked) {
            // 金库足以支付全部金额时无需另付
            if (inputMoney >= redPacketConfig.amount) {
                sum -= redPacketConfig.amount;
            } else {
                sum = 0;
            }
        }

        if (hornChecked) {
            sum += delaySurcharge;
        }

        return sum;
    }
}
