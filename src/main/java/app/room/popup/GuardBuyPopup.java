/*
 * Builds a popup that lets the user pick a level and a period from lists that arrive through
 * MessageCenter, shows the chosen item's price against the user's balance, and sends a purchase
 * request through HttpManager. The constructor registers the popup with MessageCenter and creates
 * the handler. getView inflates the layout once and asks for the level list. onMessage fills both
 * adapters and refreshes the price. The buy result comes back as another message and leads to a
 * delayed dismiss through PopupHandler. release unregisters the popup and clears the handler,
 * after which incoming messages and refreshSelection do nothing.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;
import app.util3.Logger;
import app.message.MessageCenter;
import app.user.UserConfig;
import app.room.overlay.RoomEventListener;
import app.room.overlay.RoomDialogView;
import app.cashbag.model.BagDetail;
import app.cashbag.model.BagItem;
import app.popup.PopupHost;
import app.message.AppMessage;
import app.util3.Util;
import app.net.api.HttpManager;
import app.net.error.ErrorCodes;
import app.common.AppSetting;
import app.error2.ErrorMessages;
import app.error2.RoomDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a PopupHost so the host can ask it for size, offsets, background, animation and view; it
 * also receives MessageCenter messages and activity pause/resume callbacks.
 */
public class GuardBuyPopup implements PopupHost, MessageCenter.MessageListener, RoomEventListener.ActivityLifecycleListener {

    private static final String TAG = "RoomGuardBuyPop";

    /**
     * The what codes handled by PopupHandler.dispatchMessage; MSG_DISMISS is sent from onMessage
     * and MSG_ANIM_RECOVER from onResume.
     */
    private static final int MSG_UPDATE = 1;
    private static final int MSG_DISMISS = 2;

    private static final int MSG_ANIM_RECOVER = 5;

    private TextView buyButton;
    private TextView priceText;
    private TextView fillMoneyButton;

    private TextView goldTab;

    private GridView levelGrid;

    private GridView periodGrid;
    private TextView extraText;

    private View rootView;

    private RoomDialogView listener;
    private LevelAdapter levelAdapter;
    private PeriodAdapter periodAdapter;
    private long roomId;

    /**
     * Set by updatePrice when the balance is below the selected price; it decides which branch the
     * buy button's click takes.
     */
    private boolean needMoney;

    private Context context;
    /**
     * Read only by updatePrice, where it decides whether the buy button is enabled when the
     * balance covers the price.
     */
    private boolean canBuyWithoutBalance;
    private PopupHandler handler;
    /**
     * Key returned by MessageCenter.addListener. release sets it to null, and onMessage and
     * refreshSelection then return at once.
     */
    private String registerKey;

    /**
     * Level index applied to levelAdapter in getView. It also decides which level's periods are
     * shown when the list arrives.
     */
    private int selectedLevel;
    /**
     * When true, the seat-full dialog and notifyPopupClosed leave the popup open. release sets it
     * back to false.
     */
    private boolean persistent;
    /**
     * Supplied by the host through setPopupWindow and may stay null, so every use checks it first.
     */
    private PopupWindow popupWindow;

    /**
     * Registration happens here, before any view exists, so messages can arrive early; onMessage
     * ignores them until rootView is set. A negative level such as -1 is clamped to 0.
     */
    public GuardBuyPopup(Context context, long roomId, int selectedLevel, boolean canBuyWithoutBalance, boolean persistent) {
        this.context = context;
        this.persistent = persistent;
        this.selectedLevel = selectedLevel < 0 ? 0 : selectedLevel;
        this.roomId = roomId;
        this.canBuyWithoutBalance = canBuyWithoutBalance;
        registerKey = MessageCenter.getInstance().addListener(this);
        handler = new PopupHandler(this);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // Fixed height of 440 dp, converted to pixels for the current screen.
        return Util.dpToPx(440.0F);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        // A transparent colour resource used as the background, so the window draws nothing behind
        // the layout.
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        // Starts the request for the level list; the reply reaches onMessage later, and the grids
        // stay empty until then.
        clearGuardCache();
        Logger.d(TAG, "getView init");
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_guard_buy, null);
        rootView.setFocusable(true);
        Logger.d(TAG, "inflate ok");
        ((TextView) rootView.findViewById(R.id.kk_title_text)).setText(R.string.kk_room_guard_buy_title);
        rootView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) listener.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Shared by the "view more" link and five feature views. Setting the animation style to 0
        // and calling update turns off the window animation before showLoading. The stat is
        // recorded even when no listener is set.
        View.OnClickListener infoClk = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    if (popupWindow != null) {
                        popupWindow.setAnimationStyle(0);
                        popupWindow.update();
                    }
                    listener.showLoading();
                }
                StatRemarkReporter.insertPageWithContext(context, "5", "30508");
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        rootView.findViewById(R.id.guard_viewmore).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));
        rootView.findViewById(R.id.medal).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));
        rootView.findViewById(R.id.seat).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));
        rootView.findViewById(R.id.car).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));
        rootView.findViewById(R.id.magic).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));
        rootView.findViewById(R.id.gold).setOnClickListener(DotOnclickListener.getDotOnclickListener(infoClk));

        buyButton = (TextView) rootView.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Balance too low: only hides loading and records a stat; no purchase request is
                // sent.
                if (needMoney) {
                    if (listener != null) {
                        if (popupWindow != null) {
                            popupWindow.setAnimationStyle(0);
                            popupWindow.update();
                        }
                        listener.hideLoading();
                    }
                    StatRemarkReporter.insertPageWithContext(context, "305", "30509");
                } else {
                    // getItem returns null for an index at or beyond count. Before the list
                    // arrives count is 0, so box and item both stay null and the else branch shows
                    // the fail toast.
                    BagDetail box = (BagDetail) levelAdapter.getItem(levelAdapter.getSelected());
                    BagItem item = null;
                    if (box != null) {
                        item = box.getItems().get(periodAdapter.getSelected());
                    }
                    // In stealth mode no request is sent; the user gets a hint toast and the popup
                    // is dismissed.
                    if (AppSetting.getInstance().isStealth()) {
                        Util.showToastFromRes(context, R.string.kk_room_guard_buy_stealth_hint);
                        if (listener != null) {
                            listener.dismiss();
                        }
                    } else {
                        if (item != null) {
                            // The reply arrives as a MessageCenter message and is handled in
                            // onMessage.
                            HttpManager.getInstance().purchaseGuard(roomId, box.getBagId(), item.getItemId());
                        } else {
                            Util.showToastFromRes(context, R.string.kk_room_guard_buy_fail);
                            if (listener != null) {
                                listener.dismiss();
                            }
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        extraText = (TextView) rootView.findViewById(R.id.guard_peroid_extra);
        priceText = (TextView) rootView.findViewById(R.id.guard_price_txt);
        goldTab = (TextView) rootView.findViewById(R.id.gold);

        fillMoneyButton = (TextView) rootView.findViewById(R.id.warn_fill_money);
        fillMoneyButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    if (popupWindow != null) {
                        popupWindow.setAnimationStyle(0);
                        popupWindow.update();
                    }
                    listener.hideLoading();
                }
                StatRemarkReporter.insertPageWithContext(context, "305", "30507");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        levelGrid = (GridView) rootView.findViewById(R.id.guard_level_grid);
        levelAdapter = new LevelAdapter(context);
        levelAdapter.setSelected(selectedLevel);
        levelGrid.setAdapter(levelAdapter);
        // Clicking the level that is already selected does nothing. Otherwise the period index is
        // reset to 0 before the period list is swapped, so the price is read from the new level's
        // first period rather than from a stale index.
        levelGrid.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (levelAdapter.getSelected() == position) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                periodAdapter.setSelected(0);
                BagDetail box = (BagDetail) levelAdapter.getItem(position);
                periodAdapter.setItems((box != null) ? box.getItems() : null);
                levelAdapter.setSelected(position);
                updatePrice(position, periodAdapter.getSelected());
                // Position 0 and every other position record different stat ids.
                StatRemarkReporter.insertPageWithContext(context, "305", position == 0 ? "30501" : "30502");
                NBSActionInstrumentation.onItemClickExit();
            }
        }));

        periodGrid = (GridView) rootView.findViewById(R.id.guard_peroid_grid);
        periodAdapter = new PeriodAdapter(context);
        periodGrid.setAdapter(periodAdapter);
        // Only the period changes here; the level stays put, and the price is recomputed for the
        // new pair.
        periodGrid.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (periodAdapter.getSelected() == position) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                periodAdapter.setSelected(position);
                updatePrice(levelAdapter.getSelected(), position);
                StatRemarkReporter.insertPageWithContext(context, "305", getPeroidStr(position));
                NBSActionInstrumentation.onItemClickExit();
            }
        }));

        // Before the list arrives, levelAdapter.getItem(…) returns null, so updatePrice returns
        // without touching the price views.
        refreshSelection();

        return rootView;
    }

    // Stat event id for the selected period position
    private String getPeroidStr(int i) {
        // Positions 1 to 3 each have their own id; position 0 and any position above 3 share the
        // default.
        switch (i){
            case 1:
                return "30504";
            case 2:
                return "30505";
            case 3:
                return "30506";
            default:
                return "30503";
        }
    }

    /**
     * Only asks HttpManager for the level list; nothing is cleared locally.
     */
    private void clearGuardCache() {
        HttpManager.getInstance().getGuardInfos();
    }

    /**
     * Clicking the confirm button and cancelling (including touching outside) both dismiss the
     * popup, unless it is persistent.
     */
    private void showSeatFullDialog() {
        Dialog dlg = RoomDialogs.showConfirmDialog(context, null, context.getString(R.string.kk_room_guard_seat_full),
                context.getString(R.string.kk_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null && !persistent) {
                            listener.dismiss();
                        }
                    }
                }, null, null, true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null && !persistent) {
                    listener.dismiss();
                }
            }
        });
    }

    /**
     * Turns the window animation off while paused; onResume restores a style after a delay.
     */
    @Override
    public void onPause() {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(0);
            popupWindow.update();
        }
    }

    /**
     * Removing any pending restore first means repeated resumes leave only one restore queued,
     * which fires 400 ms after the last resume.
     */
    @Override
    public void onResume() {
        if (handler != null) {
            handler.removeMessages(MSG_ANIM_RECOVER);
            handler.sendEmptyMessageDelayed(MSG_ANIM_RECOVER, 400);
        }
    }

    /**
     * setProgress(3) is always called when a listener is set; refresh is skipped for persistent
     * popups.
     */
    public void notifyPopupClosed() {
        if (listener != null) {
            listener.setProgress(3);
            if (!persistent) {
                listener.refresh();
            }
        }
    }

    /**
     * Clearing the handler drops any pending dismiss or animation restore. Removing registerKey
     * makes later onMessage and refreshSelection calls return at once.
     */
    @Override
    public void release() {
        persistent = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (registerKey != null) {
            MessageCenter.getInstance().removeListener(registerKey);
            registerKey = null;
        }
    }

    public void setListener(RoomDialogView listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(AppMessage message) {
        Logger.d(TAG, "onMsg->" + message.getMessageType());
        // Ignores messages that arrive before the view is built or after release.
        if (rootView == null || registerKey == null) {
            return;
        }

        switch (message.getMessageType()) {
            // Purchase result. Failures other than the seat-full code show a toast and dismiss
            // after 200 ms. removeMessages keeps only one dismiss pending.
            case 20031002:
                if (message.getResultCode() != 0) {
                    // seat full
                    if (message.getResultCode() == 8210014) {
                        showSeatFullDialog();
                    } else {
                        Util.showToastFromRes(context, ErrorMessages.getErrorStringRes((int) message.getResultCode()));
                        handler.removeMessages(MSG_DISMISS);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
                    }
                } else {
                    // Success also dismisses after 200 ms, so the toast and the room update below
                    // run first.
                    handler.removeMessages(MSG_DISMISS);
                    handler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
                    // told after this delivery: what the room opens may release this popup, whose
                    // listener must not leave MessageCenter while it delivers
                    if (listener != null) {
                        // The listener is copied into a local so the posted Runnable uses the
                        // listener present now. PopupHandler passes messages that carry a callback
                        // to the base Handler, so the Runnable runs.
                        RoomDialogView room = listener;
                        handler.post(() -> room.setRoomId(UserConfig.getInstance().getUserId()));
                    }
                    Util.showToastFromRes(context, R.string.kk_room_guard_buy_success);
                }
                break;
            // Level list reply. A non-zero code shows the error text; a null payload shows the
            // request-fail toast.
            case 20031001:
                if (message.getResultCode() != 0) {
                    Util.showToastMessage(context, ErrorCodes.getErrorMessage(message.getResultCode()));
                } else {
                    if (message.getData() == null) {
                        Util.showToastFromRes(context, R.string.kk_room_guard_request_fail);
                    } else {
                        ArrayList<BagDetail> info = (ArrayList<BagDetail>) message.getData();
                        // Picks the level at the current selected index. For example, a list of
                        // two levels with selection 1 takes the second level's periods.
                        BagDetail box = info != null && info.size() > 0 ? info.get(levelAdapter.getSelected()) : null;

                        // Levels are set before periods, and refreshSelection runs last, so the
                        // price reads the new data.
                        levelAdapter.setItems(info);
                        periodAdapter.setItems((box != null) ? box.getItems() : null);

                        updateExtraText();

                        refreshSelection();
                    }
                }
                break;
        }
    }

    public void setPopupWindow(PopupWindow pop) {
        this.popupWindow = pop;
    }

    /**
     * Hides the text, then scans the levels in order and each level's periods from last to first,
     * and shows the first item whose count is above zero. Setting i to levelCount ends both loops.
     * Example: if level A's periods have counts [0,0,3], A's third item is shown and level B is
     * never checked.
     */
    private void updateExtraText() {
        extraText.setVisibility(View.GONE);
        int levelCount = levelAdapter.getCount();
        for (int i = 0; i < levelCount; i++) {
            BagDetail box = (BagDetail) levelAdapter.getItem(i);
            List<BagItem> itemlist = (box != null) ? box.getItems() : null;
            if (itemlist != null) {
                for (int j = itemlist.size() - 1; j >= 0; j--) {
                    BagItem item = itemlist.get(j);
                    int extraCount = item.getCount();
                    if (extraCount > 0) {
                        extraText.setText(context.getString(R.string.kk_room_guard_peroid_extra, item.getItemId(), extraCount));
                        extraText.setVisibility(View.VISIBLE);
                        i = levelCount;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns after release. Otherwise it recomputes the price for the current level and period.
     */
    public void refreshSelection() {
        if (registerKey == null) {
            return;
        }
        updatePrice(levelAdapter.getSelected(), periodAdapter.getSelected());
    }

    /**
     * Example: with balance 500 and price 800, needMoney is true, the fill-money prompt is visible
     * and the button reads fill-money. With balance 1000 and price 800, needMoney is false and the
     * buy text is shown.
     */
    private void updatePrice(int index, int peroidId) {
        long balance = UserConfig.getInstance().getMoney();
        BagDetail box = (BagDetail) levelAdapter.getItem(index);
        BagItem item = null;
        if (box != null) {
            item = box.getItems().get(peroidId);
        }
        // With no item, all views keep their previous state.
        if(item == null) return;
        // The gold tab is highlighted only when level index 1 is selected.
        goldTab.setSelected(index == 1);
        long price = item.getPrice();
        if(balance < price) {
            needMoney = true;
            fillMoneyButton.setVisibility(View.VISIBLE);
            buyButton.setText(R.string.kk_room_guard_fill_money);
        } else {
            needMoney = false;
            fillMoneyButton.setVisibility(View.GONE);
            buyButton.setText(R.string.kk_room_guard_buy_b);
        }

        // disabled only when the balance suffices but buying is not allowed
        if((balance >= price) && !canBuyWithoutBalance) {
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
        // The price text goes through Util.formatCountAlt rather than being shown as a raw number.
        priceText.setText(Util.formatCountAlt(price));

    }

    /**
     * Holds the level list for the level grid, along with the selected index that drives the
     * highlight. count is stored separately and updated only when a non-null list is set.
     */
    private class LevelAdapter extends BaseAdapter {
        private int count;
        private List<BagDetail> items = new ArrayList<>();
        private int selected;
        private Context context;
        LevelAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Copies the entries into the adapter's own list and notifies the grid.
         */
        void setItems(List<BagDetail> list) {
            items.clear();
            if (list == null) {
                Logger.d(TAG, "append Price Data is null ");
                return;
            }
            items.addAll(list);
            this.count = items.size();
            notifyDataSetChanged();
        }

        int getSelected() {
            return selected;
        }

        /**
         * Notifying the grid redraws every cell, so the highlight moves to the new position.
         */
        void setSelected(int pos) {
            selected = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int pos) {
            // Returns null rather than throwing for any position at or beyond count; updatePrice
            // and the click handlers depend on this.
            return (pos < count) ? items.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LevelHolder holder;
            View root;
            if (convertView == null) {
                holder = new LevelHolder();
                root = LayoutInflater.from(context).inflate(R.layout.kk_room_guard_level_item, parent, false);
                holder.text = (TextView) root.findViewById(R.id.level_txt);
                holder.icon = (ImageView) root.findViewById(R.id.level_icon);
                holder.root = root.findViewById(R.id.level_item_root);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (LevelHolder) root.getTag();
            }
            // The selected cell gets the framed background and accent text colour; all other cells
            // get the disabled look.
            if (selected == position) {
                holder.root.setBackgroundResource(R.drawable.kk_button_rect_frame_45_normal_shape);
                holder.text.setTextColor(GuardBuyPopup.this.context.getResources().getColor(R.color.kk_D9298B));
            } else {
                holder.root.setBackgroundResource(R.drawable.kk_button_rect_frame_45_disable);
                holder.text.setTextColor(GuardBuyPopup.this.context.getResources().getColor(R.color.kk_dedede));
            }
            BagDetail item = items.get(position);
            holder.text.setText(item.getTitle());
            // Loads the subtitle value into the icon through Glide. The size is 40 times
            // Global.density pixels per side, for example 120 at density 3.
            Glide.with(context.getApplicationContext()).load(item.getSubtitle()).override((int) (40 * Global.density), (int) (40 * Global.density)).into(holder.icon);

            return root;
        }

        private class LevelHolder {
            View root;
            TextView text;
            ImageView icon;
        }
    }

    /**
     * Same design as LevelAdapter, but holds the periods of the currently shown level; the level
     * grid's click handler swaps its list.
     */
    private class PeriodAdapter extends BaseAdapter {
        private int count;
        private List<BagItem> items = new ArrayList<>();
        private int selected;
        private Context context;
        PeriodAdapter(Context context) {
            super();
            this.context = context;
        }

        void setItems(List<BagItem> list) {
            items.clear();
            if (list == null) {
                Logger.d(TAG, "append Price Data is null ");
                return;
            }
            items.addAll(list);
            this.count = items.size();
            notifyDataSetChanged();
        }

        int getSelected() {
            return selected;
        }

        /**
         * Callers reset this to 0 whenever the level changes, so the index always refers to the
         * current period list.
         */
        void setSelected(int pos) {
            selected = pos;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int pos) {
            return (pos < count) ? items.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PeriodHolder holder;
            View root;
            if (convertView == null) {
                holder = new PeriodHolder();
                root = LayoutInflater.from(context).inflate(R.layout.kk_room_guard_peroid_item, parent, false);
                holder.text = (TextView) root.findViewById(R.id.guard_peroid);
                holder.icon = (ImageView) root.findViewById(R.id.peroid_year_icon);
                holder.root = root.findViewById(R.id.peroid_item_root);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (PeriodHolder) root.getTag();
            }
            if (selected == position) {
                holder.text.setTextColor(context.getResources().getColor(R.color.kk_D9298B));
                holder.root.setBackgroundResource(R.drawable.kk_button_rect_frame_45_normal_shape);
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.kk_dedede));
                holder.root.setBackgroundResource(R.drawable.kk_button_rect_frame_45_disable);
            }
            BagItem item = items.get(position);
            // The label is formatted from the item id.
            holder.text.setText(context.getString(R.string.kk_room_guard_peroid, item.getItemId()));

            return root;
        }

        private class PeriodHolder {
            View root;
            TextView text;
            ImageView icon;
        }
    }

    /**
     * Holds the popup only through a weak reference, so queued messages do not keep it alive.
     */
    private static class PopupHandler extends Handler {

        WeakReference<GuardBuyPopup> popupRef;

        PopupHandler(GuardBuyPopup pop) {
            popupRef = new WeakReference<>(pop);
        }

        @Override
        public void dispatchMessage(Message m) {
            // Runnables posted with post() carry a callback and go to the base Handler, which runs
            // them; only plain what messages reach the switch below.
            if (m.getCallback() != null) {
                super.dispatchMessage(m);
                return;
            }

            GuardBuyPopup pop = popupRef.get();
            // Once the popup has been collected, any queued messages are dropped.
            if (pop == null) {
                return;
            }
            switch (m.what) {
                case MSG_DISMISS:
                    if (pop.listener != null) {
                        pop.listener.dismiss();
                    }
                    break;
                case MSG_UPDATE:
                    pop.refreshSelection();
                    break;
                // Restores the right-fade window animation that onPause and the click handlers
                // switched off.
                case MSG_ANIM_RECOVER:
                    if (pop.popupWindow != null) {
                        pop.popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                        pop.popupWindow.update();
                    }
                    break;
            }
        }
    }
}
