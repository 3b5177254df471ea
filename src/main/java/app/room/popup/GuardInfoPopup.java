/*
 * Shows one user's room guard list in a bottom popup, with buttons to open or renew a guard. show
 * submits the HTTP request, builds the views once and puts up a progress dialog. The result
 * reaches updateList, which fills guards, finds the logged-in user's own entry and sets the
 * buttons. With more than one guard, ids go to roomManager, and the list is bound when
 * updateGuards posts REFRESH or when a 5-second REFRESH fires. Dismissing releases the callback,
 * clears the views and list, and cancels queued handler messages.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.cashbag.model.BagDetail;
import app.cashbag.model.BagRecord;
import app.common.util.RoomUiCallback;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.json.parse.GuardListParser;
import app.popup.FullBottomPopup;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.overlay.RoomDialogView;
import app.room.overlay.RoomEventListener;
import app.room.task.UserInfoTask;
import app.user.UserConfig;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GuardInfoPopup extends FullBottomPopup implements RoomEventListener.ActivityLifecycleListener {
    public final String TAG = GuardInfoPopup.class.getSimpleName();
    public GuardInfoAdapter adapter;
    public Context context;
    public View anchorView;
    /**
     * This list is handed to the adapter by reference and is cleared and refilled in place by
     * updateList, so the adapter and popup always read the same records.
     */
    public ArrayList<BagRecord> guards = new ArrayList<BagRecord>();
    public ListView listView;
    public View rootView;
    public TextView openButton;
    public TextView renewButton;
    public TextView noneText;
    public CustomProgressDialog progressDialog;
    /**
     * The user whose guards are listed; when it equals the logged-in user id, initViews hides the
     * open/renew row.
     */
    public long userId;
    /**
     * Taken from the response's maxCount; a seat is free while getGuardCount is below it.
     */
    public int seatLimit;
    /**
     * The logged-in user's own guard detail, or null when guards has no record for that user.
     */
    public BagDetail guardInfo;
    /**
     * Receives the chosen mode from the buttons and is sent setProgress(1) and released when the
     * popup is dismissed.
     */
    public RoomDialogView guardCallback;
    public TextView titleText;
    public GuardInfoHandler handler;

    public RoomUiCallback roomManager;


    /**
     * Builds a dialog only when none is showing, so repeated calls during one load do nothing;
     * resId 0 picks the default loading string.
     */
    public final void showProgress(int resId) {
        // do not need show progress
        if (progressDialog != null && progressDialog.isShowing())
            return;
        progressDialog = new CustomProgressDialog(context);
        if (resId == 0)
            progressDialog.setMessage(context.getString(R.string.kk_loading));
        else
            progressDialog.setMessage(context.getString(resId));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Picks the button state in priority order: an own guard whose count is 2, any own guard, a
     * full room, then a free seat. Example: 32 seats, 32 guards and no own entry give the disabled
     * seat-full text. The tag set here, 1 or 0, is the mode the open button later passes to
     * guardCallback; the seat-full branch leaves the tag unchanged.
     */
    public final void refreshButtons() {
        // rootView is null after dismiss, so a network result that arrives later does not touch
        // the views.
        if (rootView == null)
            return;
        int count = getGuardCount();
        titleText.setText(context.getString(R.string.kk_room_guard_info_title, count, seatLimit));
        noneText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        boolean hasGuard = guardInfo != null; // 自己是否为守护
        boolean seatHasSeat = getGuardCount() < seatLimit; // 当前房间守护还有空位
        boolean buyGoldGuard = (hasGuard && guardInfo.getCount() == 2);

        if (buyGoldGuard) {
            openButton.setText(R.string.kk_room_guard_renewals_gurad);
            openButton.setEnabled(true);
            openButton.setTag(1);
            renewButton.setVisibility(View.GONE);
        } else if (hasGuard) { // 覆盖银卡守护
            openButton.setVisibility(View.GONE);
            openButton.setText(R.string.kk_room_guard_open_silver_gurad); // 已守护，&&为银卡
            openButton.setEnabled(true);
            openButton.setTag(1);
            renewButton.setVisibility(View.VISIBLE);
        } else if (!seatHasSeat) { // 无座
            openButton.setText(R.string.kk_room_guard_info_seat_full);
            openButton.setEnabled(false);
            renewButton.setVisibility(View.GONE);
        } else {
            // 有空座，自己未开启守护
            openButton.setText(R.string.kk_Become_a_Guardian); // 开通守护
            openButton.setEnabled(true);
            openButton.setTag(0);
            renewButton.setVisibility(View.GONE);

        }
    }

    /**
     * The reference is dropped even when the dialog is not showing, so the next showProgress
     * builds a new one.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    public final int getGuardCount() {
        return guards == null ? 0 : guards.size();
    }

    /**
     * Collects getTimestamp of each non-null record in list order. Null records are skipped, so
     * the result can be shorter than the input, and then the length check in updateGuards fails.
     */
    public final ArrayList<Long> getUserIds(ArrayList<BagRecord> list) {
        ArrayList<Long> users = new ArrayList<Long>();
        if (list == null || list.size() <= 0) {
            return users;
        }

        for (BagRecord r : list) {
            if (r != null) {
                users.add(r.getTimestamp());
            }
        }
        return users;
    }

    /**
     * A non-null titleText marks the views as already built, so a second call returns without
     * binding the listeners again.
     */
    @SuppressLint("InflateParams")
    public final void initViews() {
        if (titleText != null)
            return;
        titleText = (TextView) rootView.findViewById(R.id.kk_title_text);
        // Shows 0 of 32 until refreshButtons writes the real count and seatLimit.
        titleText.setText(context.getString(R.string.kk_room_guard_info_title, 0, 32));
        TextView right = (TextView) rootView.findViewById(R.id.right_bt_text);
        ViewGroup.LayoutParams paramTv = right.getLayoutParams();
        paramTv.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        right.setLayoutParams(paramTv);
        right.setText(R.string.kk_room_info_gold_match);
        right.setVisibility(View.GONE);

        rootView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatRemarkReporter.insertPageWithContext(context, "304", "98");
                dismiss();
            }
        }));

        listView = (ListView) rootView.findViewById(R.id.list);
        openButton = (TextView) rootView.findViewById(R.id.open_btn);
        renewButton = (TextView) rootView.findViewById(R.id.renew_btn);
        noneText = (TextView) rootView.findViewById(R.id.none);
        openButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A null tag means refreshButtons has not set a mode yet, so the click is ignored.
                Object tag = arg0.getTag();
                if (tag == null) {
                    return;
                }
                if (guardCallback != null) {
                    // While isReady returns true, the click does nothing and the popup stays open.
                    if (guardCallback.isReady()) {
                        return;
                    }
                    StatRemarkReporter.insertPageWithContext(context, "304", "30401");
                    // The flag is true when a seat is free or the user already has a guard, so a
                    // user who already holds a guard can still act in a full room.
                    guardCallback.setMode((Integer) tag, getGuardCount() < seatLimit || guardInfo != null);
                    dismiss();
                }
            }
        }));

        // On one's own list the open/renew row is hidden and a different empty-list text is shown.
        if (userId == UserConfig.getInstance().getUserId()) {
            rootView.findViewById(R.id.open_ly).setVisibility(View.GONE);
            noneText.setText(R.string.kk_room_guard_my_none);
        }
        renewButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (guardCallback != null) {
                    if (guardCallback.isReady()) {
                        return;
                    }
                    // Renew always passes mode 0, whatever tag the open button holds.
                    guardCallback.setMode(0, getGuardCount() < seatLimit || guardInfo != null);
                    dismiss();
                }

            }
        }));
        adapter = new GuardInfoAdapter(context);
        listView.setAdapter(adapter);
        // Cleanup on dismiss. Removing the handler's messages stops a delayed REFRESH or END from
        // acting on this popup after its views and context are cleared.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (guardCallback != null) {
                    guardCallback.setProgress(1);
                    guardCallback = null;
                }
                guards.clear();
                context = null;
                rootView = null;
                titleText = null;
                dismissProgress();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }

        });
        // The handler is created after the adapter because its REFRESH case calls popup.adapter.
        handler = new GuardInfoHandler(this);
    }

    /**
     * Sets guardInfo from a record whose getTimestamp equals the logged-in user id. If several
     * records match, the last one wins. If none match, guardInfo keeps its value, which updateList
     * has reset to null.
     */
    public final void findMyGuardInfo() {
        // 赛选自己的守护信息
        if (guards == null)
            return;
        for (BagRecord g : guards) {
            long MyUserId = UserConfig.getInstance().getUserId();
            if (g != null && MyUserId == g.getTimestamp())
                guardInfo = g.getBagInfo();
        }
    }

    /**
     * Applies the counts for the ids sent by requestGuardList. Counts are copied only when all
     * three lists have the same length, and only at positions where the ids match, and then guards
     * is sorted. A REFRESH is posted whether or not the check passes, and it replaces the delayed
     * REFRESH from updateList.
     */
    public void updateGuards(ArrayList<Long> userIds, ArrayList<Integer> userCounts) {
        if (userIds != null && userCounts != null && guards != null && userIds.size() == userCounts.size() && guards.size() == userIds.size()) {
            for (int i = 0; i < guards.size(); i++) {
                if (guards.get(i).getTimestamp() == userIds.get(i))
                    guards.get(i).setQuantity(userCounts.get(i));
            }
            // Sorts in descending order. When both ranks are 0, higher quantity comes first, then
            // higher count, then higher amount; otherwise higher rank comes first. Example: two
            // rank-0 records with quantities 3 and 5 put the 5 first. A null record or detail
            // compares as equal.
            Collections.sort(guards, new Comparator<BagRecord>() {
                @Override
                public int compare(BagRecord lhs, BagRecord rhs) {
                    if (lhs == null || rhs == null)
                        return 0;
                    BagDetail lb = lhs.getBagInfo();
                    BagDetail rb = rhs.getBagInfo();
                    if (lb == null || rb == null)
                        return 0;
                    if (lb.getRank() == 0 && rb.getRank() == 0) {
                        if (lhs.getQuantity() == rhs.getQuantity() && lb.getCount() == rb.getCount())
                            return lb.getAmount() == rb.getAmount() ? 0 : (lb.getAmount() < rb.getAmount() ? 1 : -1);
                        if (lhs.getQuantity() == rhs.getQuantity())
                            return lb.getCount() < rb.getCount() ? 1 : -1;
                        return lhs.getQuantity() < rhs.getQuantity() ? 1 : -1;
                    } else {
                        return lb.getRank() == rb.getRank() ? 0 : (lb.getRank() < rb.getRank() ? 1 : -1);
                    }
                }
            });
        }
        if (handler != null) {
            handler.removeMessages(GuardInfoHandler.REFRESH);
            handler.sendEmptyMessage(GuardInfoHandler.REFRESH);
        }
    }

    /**
     * With zero or one guard, the list is bound at once. With more than one, binding waits for the
     * counts asked for through roomManager. When the status is not 0, nothing changes and the
     * progress dialog stays up.
     */
    public void requestGuardList(long userId) {
        HttpTaskManager.getInstance().submitDefault(
                new UserInfoTask(context, userId, new ResultCallback<GuardListParser>() {
                    @Override
                    public void onResult(GuardListParser obj) {
                        if (obj.getStatus() == 0) {
                            boolean moreAnchor = obj.guards != null && obj.guards.size() > 1;
                            updateList(obj.guards, obj.maxCount, !moreAnchor);
                            if (moreAnchor) {
                                String request = RoomRequestBuilder.buildUserIdsRequest(getUserIds(obj.guards));
                                if (roomManager != null) {
                                    roomManager.onMessage(request);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * State is reset before the list is filled, so null or empty data leaves guards empty and
     * guardInfo null. When directDis is true, the adapter is bound and progress closed now.
     * Otherwise REFRESH does it after 5000 ms, unless updateGuards posts REFRESH sooner.
     */
    public void updateList(List<BagRecord> data, int seat, boolean directDis) {
        guards.clear();
        guardInfo = null;
        seatLimit = seat;
        if (data != null && !data.isEmpty()) {
            guards.addAll(data);
            findMyGuardInfo();
        }
        refreshButtons();
        if (directDis) {
            adapter.setGuards(guards);
            dismissProgress();
        } else {
            if (handler != null) {
                handler.removeMessages(GuardInfoHandler.REFRESH);
                handler.sendEmptyMessageDelayed(GuardInfoHandler.REFRESH, 5000);
            }
        }
    }

    /**
     * The request goes out before the views are built. The progress dialog shown last is closed
     * either by a direct updateList or by REFRESH.
     */
    public void show() {
        requestGuardList(userId);
        initViews();
        setAnimationStyle(R.style.AnimationRightFade);
        update();
        showAtBottom(anchorView);
        showProgress(0);
        StatRemarkReporter.insertPageWithContext(context, "304", "99");
    }

    public GuardInfoPopup(Context context, RoomUiCallback roomManager, long userId, View anchorView, RoomDialogView callback) {
        // Inflates the layout for the view-based constructor, then stores the room callback, user
        // id, anchor and guard callback.
        this(LayoutInflater.from(context).inflate(R.layout.kk_room_pop_gurad_info, null));
        this.roomManager = roomManager;
        this.context = context;
        this.userId = userId;
        this.anchorView = anchorView;
        this.guardCallback = callback;
    }

    public GuardInfoPopup(View rootView) {
        super(rootView);
        setTouchable(true);
        setOutsideTouchable(false);
        rootView.setFocusableInTouchMode(true);
        // The root must be focusable in touch mode to receive the back key, which dismisses the
        // popup and consumes the event.
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    StatRemarkReporter.insertPageWithContext(context, "304", "97");
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.rootView = rootView;
    }

    @Override
    public void onPause() {
        // Turns off the animation while the activity is paused; onResume restores it 400 ms later
        // through END.
        setAnimationStyle(0);
        update();
    }

    @Override
    public void onResume() {
        // handler is null after dismiss, so resuming does nothing then.
        if (handler != null) {
            handler.removeMessages(GuardInfoHandler.END);
            handler.sendEmptyMessageDelayed(GuardInfoHandler.END, 400);
        }
    }

    /**
     * Lists the popup's guard records, one row per record.
     */
    public class GuardInfoAdapter extends BaseAdapter {

        public Context context;
        public List<BagRecord> guards;
        public final String TAG = "GuardInfoAdapter";

        public GuardInfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return guards == null ? 0 : guards.size();
        }

        @Override
        public BagRecord getItem(int arg0) {
            return guards != null && arg0 >= 0 && arg0 < guards.size() ? guards.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setGuards(List<BagRecord> guards) {
            if (guards == null)
                return;
            // A different previous list is cleared in place before being replaced; passing the
            // same list again only notifies the view.
            if (this.guards != null && this.guards != guards)
                this.guards.clear();
            this.guards = guards;
            notifyDataSetChanged();
        }

        /**
         * Rows are reused through the ViewHolder kept in the view's tag. The click listener is set
         * again on each bind, so it refers to the record now shown in the row.
         */
        @Override
        public View getView(final int postion, View arg1, ViewGroup arg2) {
            DebugLogger.verbose(TAG, "GuardInfoAdapter getView->" + postion);
            ViewHolder holder = null;
            if (arg1 == null) {
                holder = new ViewHolder();
                arg1 = LayoutInflater.from(context).inflate(R.layout.kk_meshow_room_guard_info_item, arg2, false);
                holder.avatarView = (ImageView) arg1.findViewById(R.id.user_avatar);
                holder.yearIcon = (ImageView) arg1.findViewById(R.id.year);
                holder.guardIcon = (ImageView) arg1.findViewById(R.id.guard_icon);
                holder.leftTimeText = (TextView) arg1.findViewById(R.id.left_time);
                holder.nameText = (TextView) arg1.findViewById(R.id.user_name);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            final BagRecord record = guards.get(postion);
            // A null record returns the row unchanged, so a reused row keeps its previous content.
            if (record == null) {
                DebugLogger.info(TAG, "GuardInfoAdapter " + postion + "->UserGuardInfo null");
                return arg1;
            }
            // A row tap passes that record's getTimestamp and name to guardCallback.setTitle.
            arg1.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (guardCallback != null) {
                        guardCallback.setTitle(record.getTimestamp(), record.getName());
                        StatRemarkReporter.insertPageWithContext(context, "304", "30402");
                    }
                }
            }));
            int guardFace = R.drawable.icon_head_error;
            if (TextUtils.isEmpty(record.getIcon())) {
                holder.avatarView.setImageResource(guardFace);
            } else
                Glide.with(context.getApplicationContext()).load(record.getIcon()).placeholder(guardFace).into(holder.avatarView);
            holder.nameText.setText(record.getName() == null ? "" : record.getName());
            holder.guardIcon.setImageResource(R.drawable.kk_bg_transparent);
            BagDetail guard = record.getBagInfo();
            // A non-empty link on the guard detail shows the year icon.
            if (guard != null && !TextUtils.isEmpty(guard.getLink()))
                holder.yearIcon.setVisibility(View.VISIBLE);
            else
                holder.yearIcon.setVisibility(View.GONE);
            if (guard == null)
                holder.leftTimeText.setText(Html.fromHtml(context.getString(R.string.kk_room_guard_pop_time, 0)));
            else {
                // getAmount is passed to Util.daysCeil, and the result fills the remaining-days
                // text.
                long leftTime = guard.getAmount();
                holder.leftTimeText.setText(Html.fromHtml(context.getString(R.string.kk_room_guard_pop_time, Util.daysCeil(leftTime))));
                // The content URL is preferred over the description for the guard icon; when both
                // are empty, the icon keeps the transparent image set above.
                if (!TextUtils.isEmpty(guard.getContent()))
                    Glide.with(context.getApplicationContext()).load(guard.getContent()).placeholder(R.drawable.kk_bg_transparent).into(holder.guardIcon);
                else if (!TextUtils.isEmpty(guard.getDescription()))
                    Glide.with(context.getApplicationContext()).load(guard.getDescription()).placeholder(R.drawable.kk_bg_transparent).into(holder.guardIcon);
            }
            return arg1;
        }

        public class ViewHolder {
            public ImageView avatarView;
            public TextView nameText;
            public ImageView guardIcon;
            public ImageView yearIcon;
            public TextView leftTimeText;
        }
    }

    /**
     * Static, holding the popup only through a WeakReference, so queued messages do not keep it
     * alive. Normal dispatch runs first. Then REFRESH binds guards to the adapter and closes
     * progress, and END restores the animation.
     */
    public static class GuardInfoHandler extends Handler {
        private static final int REFRESH = 0x3;
        private static final int END = 0x5;

        public WeakReference<GuardInfoPopup> popupRef;

        public GuardInfoHandler(GuardInfoPopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GuardInfoPopup popup = popupRef.get();
            if (popup == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH:
                    popup.adapter.setGuards(popup.guards);
                    popup.dismissProgress();
                    break;
                case END:
                    popup.setAnimationStyle(R.style.AnimationRightFade);
                    popup.update();
                    break;
            }
        }
    }
}
