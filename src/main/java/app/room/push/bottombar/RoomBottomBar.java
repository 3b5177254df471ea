/*
 * Wires the bottom-bar buttons of a push room to a BottomBarController and to popups, and keeps a
 * bounded list of recent gift records. The constructor looks up views in the container and
 * attaches the shared clickListener, which dispatches on the view id. Some ids call controller
 * methods directly; others dismiss whatever popupManager is showing, attach a lazily built panel
 * (beauty, more/gift, record list) and show it from the bottom. addGiftRecord converts gift
 * messages, keeps only those received by the logged-in user, merges repeats within 3 seconds and
 * caps the list at 50. destroy nulls the listener and popupManager, after which the guarded show
 * paths do nothing.
 */
package app.room.push.bottombar;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.poplayout.PushRecordListPop;

import app.common.AppSetting;
import app.gift.cache.GiftStore;
import app.room.parser.GiftSendParser;
import app.popup.RoomPopupManager;
import app.resource.ResourcePackage;
import app.util3.EmptyUtil;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.push.room.popup.RoomMorePop;
import app.main.live.push.record.GiftRecordItem;
import app.room.popup.BeautyPopup;
import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.BottomBarController;
import app.room.overlay.RoomEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间工具栏
 *
 */
public class RoomBottomBar extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public Context context;// 上下文
    public BottomBarController listener;
    public RoomPopupManager popupManager;
    public RoomMorePop giftPanel;

    /**
     * When true, a PK click reports its statistic, shows a toast and stops; the flag is also
     * passed to RoomMorePop.
     */
    public final boolean noPkMode;

    /**
     * Updated by fullVideo.
     */
    public boolean fullScreen = true;

    // 工具栏布局
    public final View bottomLayout;

    public final ImageView privateChatBtn;// 私聊

    public final ImageView moreBtn;// 更多
    public final ImageView moreRedPoint;

    public final ImageView giftRecordBtn;// 礼物记录按钮
    public View pkBtn;
    public ImageView pkImg;

    public final View beautyFaceLayout;// 美颜布局
    public final ImageView beautifyFaceBtn;// 美颜
    public View publicChatBtn;// 公聊
    public ImageView micBtn;
    public RelativeLayout micNumLayout;
    public ImageView micNumBg;
    public TextView micNumText;

    public TextView chatNumText;// 聊天消息数目

    public View playCenterBtn;
    public RoomPopupManager dialogPopupManager;

    public BeautyPopup chatPanel;
    public PushRecordListPop recordPopup;

    public RoomBottomBar(Context context, View container, BottomBarController controller,
                         RoomPopupManager popupManager, boolean noPkMode) {
        this.context = context;
        listener = controller;
        this.popupManager = popupManager;
        // Shown and hidden as a whole by show, hide and setInvisible.
        bottomLayout = container.findViewById(R.id.bottom_layout);

        // 初始化私密聊天按钮
        privateChatBtn = container.findViewById(R.id.btn_private_chat);
        privateChatBtn.setOnClickListener(clickListener);

        // 初始化更多按钮
        moreBtn = container.findViewById(R.id.btn_more);
        moreBtn.setOnClickListener(clickListener);
        moreRedPoint = container.findViewById(R.id.more_red_point_img);
        AppSetting.getInstance().isFirstShowPaster();
        // The red point starts hidden; setMoreRedPointVisible toggles it later.
        moreRedPoint.setVisibility(View.GONE);

        // 初始化礼物记录按钮
        giftRecordBtn = container.findViewById(R.id.btn_gift_record);
        giftRecordBtn.setOnClickListener(clickListener);

        //初始化pk按钮
        pkBtn = container.findViewById(R.id.kk_btn_pk);
        pkImg = container.findViewById(R.id.kk_push_bottom_pk_img);
        pkBtn.setOnClickListener(clickListener);
        //初始化pin按钮
        final View pinBtn = container.findViewById(R.id.kk_btn_pin);
        // Kept as a local because clicks on it are handled only through its id in clickListener.
        pinBtn.setOnClickListener(clickListener);
        //美颜
        beautyFaceLayout = container.findViewById(R.id.beauty_face_layout);
        beautifyFaceBtn = container.findViewById(R.id.btn_beautify_face);
        beautifyFaceBtn.setOnClickListener(clickListener);
        // 公聊
        publicChatBtn = container.findViewById(R.id.btn_public_chat);
        publicChatBtn.setOnClickListener(clickListener);

        // Android 4.4 及以下隐藏美颜功能
        if (Build.VERSION.SDK_INT <= 19) {
            beautyFaceLayout.setVisibility(View.GONE);
            container.findViewById(R.id.btn_beautify_face).setVisibility(View.GONE);
        }

        // 公聊消息数目
        chatNumText = container.findViewById(R.id.chat_num);
        // 麦克风按钮
        micBtn = container.findViewById(R.id.btn_mic);
        // The mic button has its own listener and calls pause directly, bypassing clickListener.
        micBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.pause();
                }
            }
        });
        micNumLayout = container.findViewById(R.id.mic_num_ly);
        micNumBg = container.findViewById(R.id.mic_num_bg);
        micNumText = container.findViewById(R.id.mic_num);

        // PK按钮
        this.noPkMode = noPkMode;
        // This view may be absent from the layout, hence the null check before wiring.
        playCenterBtn = container.findViewById(R.id.kk_push_bottom_play_center);
        if (playCenterBtn != null) {
            playCenterBtn.setOnClickListener(clickListener);
        }
        // A second popup manager for dialogs, dismissed on room exit and after a PK click.
        dialogPopupManager = new RoomPopupManager(container);
    }

    public static RoomBottomBar create(Context context, View container, BottomBarController listener,
                                       RoomPopupManager popupManager) {
        // Standard bar with PK allowed.
        return new RoomBottomBar(context, container, listener, popupManager, false);
    }

    public static RoomBottomBar createCompact(Context context, View container, BottomBarController listener,
                                              RoomPopupManager popupManager) {
        // Compact variant, always created with noPkMode true.
        return new RoomBottomBarCompact(context, container, listener, popupManager, true);
    }


    @Override
    public void destroy() {
        super.destroy();
        // Cleared and then set to null.
        recentGifts.clear();
        listener = null;
        recentGifts = null;
        popupManager = null;
        giftPanel = null;
        recordPopup = null;
    }

    @Override
    public void fullVideo(boolean fullVideo) {
        super.fullVideo(fullVideo);
        this.fullScreen = fullVideo;
    }

    public final void ensureChatPanel() {
        if (chatPanel == null) {
            // Built once with chatPanelListener, so beauty events reach the controller; the popup
            // is asked to keep its selected index.
            chatPanel = new BeautyPopup(context, chatPanelListener, true);
            chatPanel.setNeedSaveSelectedIndex(true);
        }
    }

    public void ensureGiftPanel() {
        if (giftPanel == null) {
            // Needs popupManager for the anchor view; showGiftPanel checks it for null before
            // calling this.
            giftPanel = new RoomMorePop(context, popupManager.getAnchorView(), listener, noPkMode);
        }
    }

    public void refresh() {
        onUpdate();
    }

    public void hide() {
        // GONE frees the layout space, unlike setInvisible, which keeps it.
        bottomLayout.setVisibility(View.GONE);
    }

    public void setInvisible() {
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    public void dismissPopup() {
        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss();
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Only the dialog manager is closed here; popupManager is left as is.
        if (dialogPopupManager != null && dialogPopupManager.isShowing()) {
            dialogPopupManager.dismiss();
        }
    }

    @Override
    public void onNewRoom(RoomInfo newRoomInfo) {
        refresh();
    }


    public void onPause() {
    }

    @Override
    public void online() {
    }

    @Override
    public void offline() {
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Resolves the click by view id, one branch per button wired in the constructor.
            int id = v.getId();
            if (id == R.id.btn_public_chat) {
                if (listener != null) {
                    listener.isAttachedTo(v);
                }
            } else if (id == R.id.btn_private_chat) {
                if (listener != null) {
                    listener.isActive();
                }
            } else if (id == R.id.btn_more) {
                showGiftPanel();
            } else if (id == R.id.btn_gift_record) {
                showGiftRecord();
            } else if (id == R.id.btn_beautify_face) {
                // 美颜
                showBeautifyFace();
            } else if (id == R.id.kk_btn_pin) {
                if (listener != null) {
                    listener.disable();
                }
            } else if (id == R.id.kk_btn_pk) {
                // The statistic is recorded before the noPkMode check, so blocked clicks are
                // counted too.
                StatRemarkReporter.insertRemarkPairs("401", "room_pk_btn_click",
                        "roomId", Global.currentRoomId + "");
                if (noPkMode) {
                    Util.showToastOnUi(context.getString(R.string.kk_is_program_no_pk));
                    return;
                }
                if (listener != null) {
                    listener.stop();
                    // The dialog manager is dismissed only when a controller is present.
                    dialogPopupManager.dismiss();
                }
            } else if (id == R.id.kk_push_bottom_play_center) {
                StatRemarkReporter.insertNormalPage("401", "wheel_game_click");
                if (listener != null) {
                    listener.resume();
                }
            }
        }
    };

    public void showBeautifyFace() {
        // Unlike the gift and record panels, this path does not require a listener.
        if (popupManager != null && context != null) {
            if (popupManager.isShowing()) {
                popupManager.dismiss();
            }
            ensureChatPanel();
            popupManager.attachHost(chatPanel);
            popupManager.showWithSoftInput(Gravity.BOTTOM);

            //美颜点击上报
            StatRemarkReporter.insertNormalPage("401", "40101");
        }
    }

    public void show() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void showGiftRecord() {
        if (popupManager != null && context != null && listener != null) {
            if (popupManager.isShowing()) {
                popupManager.dismiss();
            }
            if (recordPopup == null) {
                recordPopup = new PushRecordListPop(context);
            }
            // The popup is refreshed with the current recentGifts each time it opens.
            recordPopup.updateRecords(recentGifts);
            popupManager.attachHost(recordPopup);
            popupManager.showWithSoftInput(Gravity.BOTTOM);
        }
    }

    public void showGiftPanel() {
        if (popupManager != null && context != null && listener != null) {
            if (popupManager.isShowing()) {
                popupManager.dismiss();
            }
            ensureGiftPanel();
            popupManager.attachHost(giftPanel);
            // Data is loaded after attaching the panel and before showing it.
            giftPanel.loadLiveData();
            popupManager.setReportInfo(null, "405", context);
            popupManager.showWithSoftInput(Gravity.BOTTOM);
            StatRemarkReporter.insertNormalPage("401", "40102");
        }
    }

    /**
     * Passes beauty panel selections straight to the controller, each guarded against a null
     * listener.
     */
    public BeautyPopup.BeautyListener chatPanelListener = new BeautyPopup.BeautyListener() {

        @Override
        public void onInfoSelected(ResourcePackage data) {
            if (listener != null) {
                listener.setListener(data);
            }
        }

        @Override
        public void onFilterSelected(String filterAsset, int position) {
            if (listener != null) {
                listener.setLabel(filterAsset, position);
            }
        }

        @Override
        public void onBeautyChanged(int key, int percentage) {
            if (listener != null) {
                listener.setSize(key, percentage);
            }
        }
    };


    ///-----------------------------------礼物缓存---------------------------------------
    public List<GiftRecordItem> recentGifts = new ArrayList<GiftRecordItem>();
    public Object lock = new Object();

    /**
     * Null input gives null. actorIncome is set only when GiftStore knows the gift: price times
     * divide rate, truncated toward zero by the long cast (price 10, rate 0.25 gives 2.5, stored
     * as 2). sendTime is the local time of conversion, not of the original send.
     */
    public final GiftRecordItem toGiftRecord(GiftSendParser giftSend) {
        if (giftSend == null) {
            return null;
        }
        GiftRecordItem ret = new GiftRecordItem();

        ret.senderNick = giftSend.getSender().getNickName();
        ret.senderId = giftSend.getSender().getUserId();
        ret.receiverNick = giftSend.getTarget().getNickName();
        ret.receiverId = giftSend.getTarget().getUserId();
        ret.giftId = giftSend.getGiftId();
        ret.giftName = giftSend.getGiftName();
        ret.giftUnit = giftSend.getUnit();
        ret.giftCount = giftSend.getGiftCount();

        Gift gift = GiftStore.getInstance().getGift(ret.giftId);
        if (null != gift) {
            ret.actorIncome = (long) (gift.getPrice() * gift.getActorDivideRate());
        }
        ret.sendTime = System.currentTimeMillis();
        return ret;
    }

    /**
     * 设置更多按钮红点是否显示
     */
    public void setMoreRedPointVisible(final boolean show) {
        // Shown as VISIBLE or GONE, never INVISIBLE.
        EmptyUtil.ifNotEmpty(moreRedPoint, view -> view.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    public void addGiftRecord(GiftSendParser giftSend) {
        if (giftSend == null) {
            return;
        }
        GiftRecordItem giftRecordItem = toGiftRecord(giftSend);

        // Gifts whose receiver is not the logged-in user are dropped.
        if (giftRecordItem == null|| giftRecordItem.receiverId != AppSetting.getInstance().getUserId()) {
            return;
        }

        // 3 秒内同一人送给同一人的相同礼物合并为一条
        int size = recentGifts.size();
        // Only the first match is merged: the old entry's count is added and the new entry keeps
        // the current time. For example, 2 sent at t=0 and 3 at t=2000 give one entry of 5 at
        // 2000; another at t=4500 is 2500 ms later and merges again.
        for (int i = 0; i < size; i++) {
            GiftRecordItem tmp = recentGifts.get(i);
            if (tmp.senderId == giftRecordItem.senderId && tmp.receiverId == giftRecordItem.receiverId
                    && tmp.giftId == giftRecordItem.giftId && Math.abs(tmp.sendTime - giftRecordItem.sendTime) < 3000) {
                recentGifts.remove(tmp);
                giftRecordItem.giftCount += tmp.giftCount;
                break;
            }
        }
        // Newest first; passing 50 drops the last, oldest entry.
        recentGifts.add(0, giftRecordItem);
        if (recentGifts.size() > 50) {
            recentGifts.remove(recentGifts.size() - 1);
        }
    }

    public final void onUpdate() {

    }

}
