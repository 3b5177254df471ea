/*
 * Shows a floating red-packet icon in its own window panel and lets the user grab the newest
 * pending bag. Bags are added, removed and cleared by posting messages to one handler, which
 * changes the bag list, resets or cancels a 60-second countdown that reveals a tip, and refreshes
 * the icon's visibility and random position. A click on the icon submits a grab request. Its
 * result is mapped by status either to removing the matching bag and passing the details to the
 * grab listener, or to one of several hint dialogs. release removes the window view and stops
 * later messages and late results from taking effect.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.config2.ServerSettings;
import app.http.parser.GenericParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.CashBagDetailTask;
import app.popup.RoomPopupManager;
import app.room.overlay.CashBagCallback;
import app.room.overlay.PopupController;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RedPacketFloatView {
    private final String TAG = RedPacketFloatView.class.getSimpleName();

    /**
     * The icon is placed at x in [MIN_X, MIN_X + X_RANGE) and y in [MIN_Y, MIN_Y + Y_RANGE),
     * scaled by Global.density. For example, with b = 3, x lies in 30..659 and y in 294..563. Both
     * ranges must be positive, or Random.nextInt throws.
     */
    public final static int MIN_Y = (int) (98 * Global.density);
    public final static int MIN_X = (int) (10 * Global.density);
    public final static int Y_RANGE = (int) (90 * Global.density);
    public final static int X_RANGE = (int) (210 * Global.density);
    /**
     * Evaluated once when the class loads; true only when ServerSettings.mode equals 1.
     */
    public final static boolean FLAG_ENABLED = ServerSettings.mode == 1;

    private Context context;
    /**
     * Fallback bag id for a grab. Each icon click overwrites it with the newest bag's id when the
     * list is not empty, and grab results that lack an id take this one.
     */
    private String sendId;
    public long userId;

    /**
     * Pending bags in arrival order, with the newest at the end; release sets it to null.
     */
    private List<CashBagDetailBean> bagList = new ArrayList<>();

    private RelativeLayout floatView;
    private RelativeLayout tipView;
    private ImageView iconView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private CashBagDetailBean lastBag;

    private RoomPopupManager statusChecker;
    private boolean visibleEnabled;
    private PopupController vipListener;
    private CashBagCallback grabListener;
    /**
     * Set by release so that a grab result arriving later is ignored.
     */
    private boolean released = false;

    private CashBagCountdown countDownTimer;

    /**
     * Counts down with the one-second ticks set up in message 2. Each tick just logs the remaining
     * whole seconds, and finishing reveals the tip view.
     */
    class CashBagCountdown extends CountDownTimer {

        public CashBagCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            DebugLogger.verbose(TAG, "倒计时 == Finish");
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            }
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            DebugLogger.verbose(TAG, "倒计时 == " + (millisUntilFinished / 1000));
            Math.round(millisUntilFinished / 1000.0);
        }
    }

    // no viplistener
    public RedPacketFloatView(Context context, long userId, String sendId, CashBagCallback listener) {
        // This form leaves visibleEnabled false, so the icon stays hidden until setVisibleEnabled
        // or setVisibleAndRefresh turns it on. With no vip listener, the vip popup check and the
        // clear notification are skipped.
        this.context = context;
        this.grabListener = listener;
        this.userId = userId;
        this.sendId = sendId;
        // initViews runs from the constructor, so the window view is attached right away and only
        // release removes it.
        initViews();
    }

    // with viplistener
    public RedPacketFloatView(Context context, RoomPopupManager statusChecker, boolean enabled, long userId, PopupController listener) {
        // This form sets no grab listener, so message 1 results are dropped. It also sets no
        // initial sendId, so a grab before any bag is added sends a null id.
        this.context = context;
        this.userId = userId;
        this.vipListener = listener;
        this.visibleEnabled = enabled;
        this.statusChecker = statusChecker;
        initViews();
    }

    @SuppressLint("InflateParams")
    protected void initViews() {
        createWindowView();
        iconView = (ImageView) floatView.findViewById(R.id.kk_cash_bag_box_icon);
        tipView = (RelativeLayout) floatView.findViewById(R.id.kk_cash_bag_box_tip);
        iconView.setOnClickListener(DotOnclickListener.getDotOnclickListener((ignore) -> onIconClicked(ignore)));
        floatView.findViewById(R.id.red_close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing goes through message 4, which also notifies the vip listener and hides
                // the tip.
                clearBags();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs
     * this object, and every message runs there. Field initialisers run before the constructor
     * body, so it exists before initViews.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries a grab result to the grab listener; arg1 holds the status but
                // is not read here.
                case 1:
                    CashBagDetailBean bean = (CashBagDetailBean) msg.obj;
                    if (grabListener != null) {
                        grabListener.onCashBagLoaded(bean);
                    }
                    return;
                // Message 2 appends a bag, resets the single shared countdown so it finishes 60
                // seconds after the newest bag, and refreshes visibility without moving the icon.
                case 2:
                    if (msg.obj != null) {
                        CashBagDetailBean cashBag = (CashBagDetailBean) msg.obj;
                        bagList.add(cashBag);
                        if (countDownTimer == null) {
                            countDownTimer = new CashBagCountdown(60 * 1000, 1 * 1000);
                        }
                        countDownTimer.start();
                        refreshView(false);
                    }
                    return;
                // Message 3 drops the given bag, or the newest one when none is given, moves the
                // icon to a new random spot and hides the tip.
                case 3:
                    if (msg.obj != null) {
                        // requestGrab passes the element it took from this list, so the element is
                        // found.
                        bagList.remove(msg.obj);
                    } else if (bagList.size() > 0) {
                        bagList.remove(bagList.size() - 1);
                    }
                    refreshView(true);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        tipView.setVisibility(View.GONE);
                    }
                    return;
                // Message 4 empties the list, hides the icon, reports onSelect(2) to the vip
                // listener and hides the tip if a countdown exists.
                case 4:
                    bagList.clear();
                    refreshView(false);
                    if (vipListener != null) {
                        vipListener.onSelect(2);
                    }
                    if (countDownTimer != null) {//有倒计时
                        countDownTimer.cancel();
                        tipView.setVisibility(View.GONE);
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Posts message 2 instead of touching the list, so the change happens on the handler's thread.
     * Does nothing for a null bag or after release.
     */
    public void addBag(CashBagDetailBean bagDetail) {
        if (bagDetail != null && handler != null) {
            Message msg = handler.obtainMessage(2, bagDetail);
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts message 3 with no bag, so the newest bag is dropped; does nothing after release.
     */
    public void removeLastBag() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    public void clearBags() {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Order matters here. The subclass hook runs first, then an open vip popup or stealth mode
     * stops the grab. Only after that is the target id taken from the newest bag and any open
     * status popup dismissed.
     */
    private void onIconClicked(View ignore) {
        onBeforeGrab();
        if (vipListener != null && vipListener.isShowing())
            return;

        if (AppSetting.getInstance().isStealth()) {
            Util.showToastFromRes(context, R.string.kk_redpacket_grab_stealth_hint);
            return;
        }

        if (bagList != null && bagList.size() > 0) {
            if (bagList.get(bagList.size() - 1) != null) {
                sendId = bagList.get(bagList.size() - 1).sendId;
            }
        }

        if (statusChecker != null && statusChecker.isShowing()) {
            statusChecker.dismiss();
        }

        requestGrab(sendId);
    }

    /**
     * get layout resource for red icon, override this if need a customized one
     */
    protected int getLayoutRes() {
        // Called from createWindowView during construction, before a subclass's own field
        // initialisers run, so an override must not rely on subclass fields.
        return R.layout.kk_redpacket_pop;
    }

    public void requestGrab(String sendId) {
        HttpTaskManager.getInstance().submitDefault(new CashBagDetailTask(context, userId, sendId, new ResultCallback<GenericParser<CashBagDetailBean>>() {

            @Override
            public void onResult(GenericParser<CashBagDetailBean> result) throws Exception {
                if (released)
                    return;

                if (result != null) {
                    CashBagDetailBean bagDetail = result.getValue();
                    // A result without an id takes the current fallback id, so it can still be
                    // matched against the list.
                    if (bagDetail != null && TextUtils.isEmpty(bagDetail.sendId)) {
                        bagDetail.sendId = RedPacketFloatView.this.sendId;
                    }
                    String bagSendId = bagDetail == null ? RedPacketFloatView.this.sendId : bagDetail.sendId;
                    CashBagDetailBean bag = null;
                    // Finds the first pending bag with the same non-empty id; if none matches, no
                    // bag is removed below.
                    for (CashBagDetailBean item : bagList) {
                        if (!TextUtils.isEmpty(item.sendId) && item.sendId.equals(bagSendId)) {
                            bag = item;
                            break;
                        }
                    }

                    long status = result.getStatus();
                    // These statuses count as handled. For example, status 31070003 with a pending
                    // bag of the same id posts message 3 to drop it and hide the tip, then message
                    // 1 with the details for the grab listener.
                    if (status == 0L ||
                            status == 31070002L ||
                            status == 31070003L ||
                            status == 31070004L ||
                            status == 31070006L) {
                        if (bag != null) {
                            handler.sendMessage(handler.obtainMessage(3, bag));
                        }
                        if (bagDetail != null) {
                            Message rspMsg = handler.obtainMessage(1);
                            // The status fits in an int, so the cast keeps its value.
                            rspMsg.arg1 = (int) status;
                            rspMsg.obj = bagDetail;
                            handler.sendMessage(rspMsg);
                        }

                    } else if (status == 31070005L) {
                        showShopDialog(context.getString(R.string.kk_redpacket_grab_min_level_unbind_phone, bagDetail.minRichLevel));
                    } else if (status == 31070008L) {
                        //非VIP，提示开通VIP
                        showVipDialog(context.getString(R.string.kk_redpacket_grab_non_vip));
                    } else if (status == 31070009L) {
                        // 31070009 shows a one-button notice; a status not listed in these
                        // branches gets no handling in this method.
                        Util.showKnowPopupRes(context, R.string.kk_redpacket_grab_non_svip);
                    }
                }
            }
        }) {

            // These are the statuses that onResult handles itself. Keep this list in step with
            // the branches above.
            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{
                        0L,
                        31070002L,
                        31070003L,
                        31070004L,
                        31070005L,
                        31070008L,
                        31070009L,
                        31070006L,
                };
            }

            @Override
            public String getErrorMessage(GenericParser<CashBagDetailBean> result) {
                // 31070007 is not in the handled list. Its message is built with the result's
                // minimum level, and every other status uses the default text.
                if (result.getStatus() == 31070007L) {
                    return RedPacketFloatView.this.context.getString(R.string.kk_redpacket_grab_min_level, result.getValue().minRichLevel);
                }
                return super.getErrorMessage(result);
            }
        });
        // Records a stat event on every grab request, whatever its result.
        StatRemarkReporter.insertPageWithContext(context, "300", "30013");
    }

    /**
     * Not cancelable, so the user must pick a button. Accepting opens VIP through the vip
     * listener, and declining also clears all bags.
     */
    private void showVipDialog(String hint) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(hint);
        builder.setPositiveButton(R.string.kk_get_vip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    if (vipListener != null) {
                        vipListener.onOpen();
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.kk_cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearBags();
            }
        });
        builder.setCancelable(Boolean.FALSE);
        builder.create().show();
    }

    /**
     * Same shape as the VIP dialog, but the positive button only closes it; declining clears all
     * bags.
     */
    private void showShopDialog(String hint) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(hint);
        builder.setPositiveButton(R.string.kk_redpacket_goto_shop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.kk_cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearBags();
            }
        });
        builder.setCancelable(Boolean.FALSE);
        builder.create().show();
    }

    private void moveToRandomPosition() {
        if (floatView != null) {
            // Uses a new Random for each move. With density 2, for instance, x falls in 20..439
            // and y in 196..375.
            Random random = new Random();
            layoutParams.x = random.nextInt(X_RANGE) + MIN_X;
            layoutParams.y = random.nextInt(Y_RANGE) + MIN_Y;
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    private void createWindowView() {
        floatView = new RelativeLayout(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // A panel over the application window, placed from its top-left corner so that x and y are
        // pixel offsets from there.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = 1;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 初始化布局,预设值
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Random random = new Random();
        layoutParams.x = random.nextInt(X_RANGE) + MIN_X;
        layoutParams.y = random.nextInt(Y_RANGE) + MIN_Y;
        // Touches outside the icon pass to windows behind it, and the panel never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutRes(), floatView);//初始化view,赋值id
        // Attached hidden; refreshView shows it only when bags are pending and visibility is
        // enabled.
        floatView.setVisibility(View.GONE);
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * An empty list always hides the icon; a non-empty list shows it only when visibleEnabled is
     * true. The random move, when requested, happens first.
     */
    public void refreshView(boolean showRandom) {
        if (showRandom) {
            moveToRandomPosition();
        }
        if (bagList.isEmpty()) {
            floatView.setVisibility(View.GONE);
        } else {
            if (bagList.size() > 0)
                lastBag = bagList.get(bagList.size() - 1);
            int batCount = bagList.size();

            floatView.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the flag and applies it at once, unlike setVisibleEnabled, which only takes effect on
     * the next refresh.
     */
    public void setVisibleAndRefresh(boolean enable) {
        visibleEnabled = enable;
        updateVisibility(enable);
    }

    /**
     * Does not change visibleEnabled, so passing true still leaves the icon hidden when it is
     * disabled or no bag is pending.
     */
    public void updateVisibility(boolean enable) {
        if (floatView != null) {
            if (enable) {
                refreshView(false);
            } else {
                floatView.setVisibility(View.GONE);
            }
        }
    }

    public void setVisibleEnabled(boolean enable) {
        visibleEnabled = enable;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void release() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            windowManager = null;
            floatView = null;
        }

        if (handler != null) {
            // Dropping queued messages and the handler makes addBag, removeLastBag and clearBags
            // no-ops from here on.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (statusChecker != null && statusChecker.isShowing()) {
            statusChecker.dismiss();
            statusChecker = null;
        }

        if(bagList != null){
            bagList.clear();
            bagList = null;
        }

        vipListener = null;
        context = null;
        // Makes any grab result still in flight return without touching the handler or the list.
        released = true;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }

    }

    /**
     * Empty hook that runs at the start of every icon click, before any check; subclasses may
     * override it.
     */
    protected void onBeforeGrab() {

    }

}
