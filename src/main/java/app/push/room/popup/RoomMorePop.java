/*
 * Builds the push room's "more" popup: a grid of action entries plus a section of live statistics,
 * placed near the bottom of the screen. getView inflates the layout once and caches it in
 * rootView. It sizes each row child to a fifth of the screen width, sets the paster dot and wish
 * visibility, and routes every entry to the shared clickListener. That listener dispatches by view
 * id to the BottomBarController, refreshes the matching switch's icon and text from the
 * controller's return value, and logs a stat code. loadLiveData fills or hides the statistics
 * section from a RoomService request. The update methods and loadLiveData touch views that getView
 * finds, so getView must run first; updateMicSwitch is the one that checks for this itself.
 */
package app.push.room.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.api.service.RoomService;
import com.galmeto.meshow.push.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.popup.PopupHost;
import app.push.engine.PushConfigStore;
import app.room.overlay.BottomBarController;
import app.util2.DateUtils;
import app.util2.ResultCallback;
import app.util3.StatRemarkReporter;
import app.util3.Util;

public class RoomMorePop implements PopupHost {
    // ----------------- Variables Start ------------------------------------------------------

    public Context context;
    /**
     * Stays null until the first getView call; afterwards every getView returns this same tree.
     */
    public View rootView;
    /**
     * Each click branch checks it for null, so with no controller a tap only runs the
     * instrumentation calls.
     */
    public BottomBarController listener;

    public ImageView redPkgButton;
    public TextView livePinText;
    public ImageView publicChatButton;
    public ImageView gameButton;
    public ImageView cameraSwitchButton;
    public ImageView flipSwitchButton;
    public TextView flipSwitchText;
    public ImageView micSwitchButton;
    public TextView micSwitchText;
    public ImageView flashSwitchButton;
    public TextView flashSwitchText;
    public TextView liveSellText;
    public LinearLayout oneLineLayout;
    public LinearLayout twoLineLayout;

    /**
     * Computed once in the constructor; getOffsetY subtracts it only on devices where
     * Util.hasSmartBar is true.
     */
    public int marginOffset;
    public TextView liveTimeText;//主播本场在线时长
    public TextView liveTopText;//本场在线贵宾
    public ImageView pasterRedDot;
    /**
     * Fixed at construction and read only by getView's wish and game visibility check.
     */
    public final boolean switchAllowed;

    /**
     * Must be set before getView so the camera layouts are hidden there; while true, the flash,
     * flip and camera updates return at once.
     */
    public boolean simpleMode = false ;
    public LinearLayout giftLayout;
    /**
     * Read only once, in getView, so changing it afterwards has no effect on the cached view.
     */
    public boolean wishEnabled;
    public LinearLayout publicWishLayout;


    /**
     * Built when the field is initialised, from the client of the application's api service
     * manager.
     */
    public RoomService roomService = new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    // ----------------- Variables End --------------------------------------------------------

    // ----------------- Operations Start -----------------------------------------------------

    public RoomMorePop(final Context context, View v,
                       BottomBarController listener, boolean switchAllowed) {
        this.context = context;
        this.listener = listener;
        // The cast requires the context to be an Activity. For example, if the status bar height
        // is 25 and Global.density is 2.5, the product 62.5 truncates to 62.
        marginOffset = (int)(Util.getStatusBarHeight((Activity)context) * Global.density);
        this.switchAllowed = switchAllowed;
    }

    // ----------------- Operations End -------------------------------------------------------


    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_black_75);
    }

    @Override
    public View getView() {
        // Returning the cached tree also skips rebinding and the paster dot refresh, so later
        // getView calls reflect none of the state changes made since.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflateLayout();

        oneLineLayout = rootView.findViewById(R.id.one_line);
        twoLineLayout = rootView.findViewById(R.id.two_line);
        liveTimeText = rootView.findViewById(R.id.tv_live_time);
        liveTopText = rootView.findViewById(R.id.tv_live_top);
        livePinText = rootView.findViewById(R.id.tv_live_pin);
        liveSellText = rootView.findViewById(R.id.tv_live_sell);
        // Has to run after oneLineLayout and twoLineLayout are found just above, because it
        // iterates their children.
        adjustItemWidths();
        redPkgButton = (ImageView)rootView.findViewById(R.id.btn_red_pkg);
        View paster = rootView.findViewById(R.id.paster_rl);
        paster.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        pasterRedDot = rootView.findViewById(R.id.paster_red_dot);
        // The red dot shows only while the first-show paster flag is set. A paster tap clears the
        // flag and hides the dot.
        int visible = AppSetting.getInstance().isFirstShowPaster()? View.VISIBLE : View.GONE;
        pasterRedDot.setVisibility(visible);

        View redPkgLayout = rootView.findViewById(R.id.red_pkg_layout);
        redPkgLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        View gameLayout = rootView.findViewById(R.id.game_layout);
        giftLayout = rootView.findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        // wish
        publicWishLayout = rootView.findViewById(R.id.public_wish_layout);
        // The wish entry ends up hidden in both branches, and the game entry is hidden too when
        // switchAllowed or wishEnabled is true.
        if (! switchAllowed && !wishEnabled){
            publicWishLayout.setVisibility(View.GONE);
        }else{
            publicWishLayout.setVisibility(View.GONE);
            gameLayout.setVisibility(View.GONE);
        }
        // The wish listener is still attached even while the entry is hidden.
        publicWishLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        publicChatButton = (ImageView)rootView.findViewById(R.id.btn_public_chat);
        View publicChatLayout = rootView.findViewById(R.id.public_chat_layout);
        publicChatLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        gameButton = (ImageView)rootView.findViewById(R.id.btn_game_pop);
        // gameLayout was looked up earlier so the wish branch could hide it before it gets its
        // listener here.
        gameLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        cameraSwitchButton = (ImageView)rootView.findViewById(R.id.btn_camera_switch);
        View cameraSwitchLayout = rootView.findViewById(R.id.camera_switch_layout);
        cameraSwitchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        flipSwitchButton = (ImageView)rootView.findViewById(R.id.btn_flip_switch);
        flipSwitchText = rootView.findViewById(R.id.tv_flip_switch);
        View flipSwitchLayout = rootView.findViewById(R.id.flip_switch_layout);
        flipSwitchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        micSwitchButton = (ImageView)rootView.findViewById(R.id.btn_mic_switch);
        micSwitchText = rootView.findViewById(R.id.tv_mic_switch);
        View micSwitchLayout = rootView.findViewById(R.id.mic_switch_layout);
        micSwitchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        flashSwitchButton = (ImageView)rootView.findViewById(R.id.btn_flash_switch);
        flashSwitchText = rootView.findViewById(R.id.tv_flash_switch);
        View falshSwitchLayout = rootView.findViewById(R.id.flash_switch_layout);
        falshSwitchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        View shareLayout = rootView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        View weekstarLayout = rootView.findViewById(R.id.weekstar_layout);
        weekstarLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        // The effects entry is wired straight from the lookup because no field keeps it.
        rootView.findViewById(R.id.room_effects_view).setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        // Sets the initial flip and flash layout from the saved camera id; this has to follow the
        // rootView assignment, since updateCameraSwitch returns while rootView is null.
        updateCameraSwitch(PushConfigStore.getInstance().getSavedCameraId());

        // In simple mode updateCameraSwitch has already returned early, so only this call changes
        // the camera layouts.
        if (simpleMode){
            hideCameraSwitchLayouts();
        }
        return rootView;
    }
    /**
     * The request sends an empty parameter map, and both callbacks use rootView, so getView must
     * have run before a result arrives.
     */
    public void loadLiveData() {
        ArrayMap<String, Object> tokenMap = new ArrayMap<>();
        roomService.getMyLiveData(tokenMap, new ResultCallback<MyLiveDataBean>() {
            @Override
            public void onResult(MyLiveDataBean myLiveDataBean) {
                rootView.findViewById(R.id.tv_live_data_title).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_live_data).setVisibility(View.VISIBLE);
                // Any result shows the section; when the bean has no data, all four fields show
                // "-" instead of numbers.
                if (myLiveDataBean.getData() == null) {
                    liveTimeText.setText("-");
                    liveTopText.setText("-");
                    livePinText.setText("-");
                    liveSellText.setText("-");
                } else {
                    // The duration goes through DateUtils.formatDurationShort, and the other three
                    // counts are shown as plain decimal strings.
                    liveTimeText.setText(DateUtils.formatDurationShort(myLiveDataBean.getData().getLiveData().getLiveDuration()));
                    liveTopText.setText(String.valueOf(myLiveDataBean.getData().getLiveData().getTopActor()));
                    livePinText.setText(String.valueOf(myLiveDataBean.getData().getLiveData().getPropNumberOfPeople()));
                    liveSellText.setText(String.valueOf(myLiveDataBean.getData().getLiveData().getSaleSpecialIdNumber()));
                }

            }

            @Override
            public void onError(long code, String resId, Throwable e, String requestId) {
                // On failure both the title and the statistics block are hidden, so no stale or
                // placeholder values stay visible.
                rootView.findViewById(R.id.tv_live_data_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_live_data).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflated with no parent, so the root element's layout_ attributes are not applied; the
     * popup's size comes from getWidth and getHeight.
     */
    public View inflateLayout() {
        return LayoutInflater.from(context).
                inflate(R.layout.kk_push_room_pop_more_layout, null);
    }
    // 动态排版
    public final void adjustItemWidths() {
        // All children of both rows share this one LayoutParams: width Global.screenWidth / 5, full height.
        // With integer division, 1003 gives 200 and the remainder is dropped.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Global.screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < oneLineLayout.getChildCount(); ++i) {
            View child = oneLineLayout.getChildAt(i);
            child.setLayoutParams(lp);
        }
        // The second row gets the same shared width, so five children fill a row apart from the
        // dropped remainder.
        for (int i = 0; i < twoLineLayout.getChildCount(); ++i) {
            View child = twoLineLayout.getChildAt(i);
            child.setLayoutParams(lp);
        }
    }
    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        // Worked example: Global.screenHeight 2000 and Global.density 2.5 give 2000 - 672 = 1328. The product 672.5
        // is truncated before subtracting. marginOffset is subtracted only on smart-bar devices.
        int offsetMarginOffset = Util.hasSmartBar() ? marginOffset : 0;
        int offset = Global.screenHeight - ((int)(Global.density * 269)) - offsetMarginOffset;
        return offset;
    }

    @Override
    public void release() {
    }

    /**
     * The flash state to display; open shows the flash-off icon and text, while closed shows the
     * flash-on pair.
     */
    public void updateFlashSwitch(boolean open){

        if (simpleMode){
            return;
        }

        if (open) {
            //关闭闪光灯
            rootView.findViewById(R.id.flash_switch_layout).setClickable(true);
            // Both branches keep the layout clickable and the button enabled, so a tap can toggle
            // in either direction.
            flashSwitchButton.setImageResource(R.drawable.meshow_push_flash_off_icon_selector);
            flashSwitchText.setText(context.getString(R.string.meshow_push_bottom_flash_off_switch));
            flashSwitchButton.setEnabled(true);
        } else {
            //打开闪光灯
            rootView.findViewById(R.id.flash_switch_layout).setClickable(true);
            flashSwitchButton.setImageResource(R.drawable.meshow_push_flash_on_icon_selector);
            flashSwitchText.setText(context.getString(R.string.meshow_push_bottom_flash_on_switch));
            flashSwitchButton.setEnabled(true);
        }
    }

    public void updateFlipSwitch(boolean open){
        if (simpleMode){
            return;
        }

        // A closed flip state disables the button view, while its layout stays clickable through
        // the shared listener.
        flipSwitchButton.setEnabled(open);
        flipSwitchButton.setImageResource(open ? R.drawable.meshow_push_flip_open_switch_icon_selector :
                R.drawable.meshow_push_flip_switch_icon_selector);
        flipSwitchText.setText(open ? Util.getStringRes(R.string.meshow_push_bottom_flip_open_switch) :
                Util.getStringRes(R.string.meshow_push_bottom_flip_close_switch));
    }

    public void updateMicSwitch(boolean open){
        // The null check lets this run before getView. It has no simpleMode check, so the mic
        // entry still updates in simple mode.
        if(micSwitchButton == null || micSwitchText == null) return;

        if(open){
            micSwitchButton.setImageResource(R.drawable.meshow_push_mic_on_icon_selector);
            micSwitchText.setText(context.getString(R.string.meshow_push_bottom_mic_open_switch));
        }else{
            micSwitchButton.setImageResource(R.drawable.meshow_push_mic_off_icon_selector);
            micSwitchText.setText(context.getString(R.string.meshow_push_bottom_mic_close_switch));
        }
    }

    public void updateCameraSwitch(int cameraId){
        if (simpleMode){
            return;
        }

        if(rootView == null) return;
        // A negative camera id leaves the layouts as they are.
        if(cameraId < 0) return;

        // Id 1 shows flip and hides flash. Any other non-negative id, such as 0, shows flash and
        // hides flip, and the wrapper layout is visible either way.
        if ( cameraId == 1){
            rootView.findViewById(R.id.flash_switch_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.flip_and_flash_switch_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.flip_switch_layout).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.flip_and_flash_switch_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.flip_switch_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.flash_switch_layout).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs rootView to be set; its only call is from getView, after inflation.
     */
    public final void hideCameraSwitchLayouts(){
        rootView.findViewById(R.id.camera_switch_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.flip_and_flash_switch_layout).setVisibility(View.GONE);
    }

    // ----------------- Listeners Start ------------------------------------------------------

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Ids not matched below do nothing apart from the instrumentation calls.
            int layoutId = v.getId();
            if (layoutId == R.id.red_pkg_layout) {
                if (listener != null) {
                    listener.enable();
                    // Stats for this popup use page "401" with a per-entry code; the gift, share,
                    // week star, flash and effects entries log nothing.
                    StatRemarkReporter.insertNormalPage("401", "40501");
                }
            } else if (layoutId == R.id.gift_layout) {
                if (listener != null) {
                    listener.hide();
                }
            } else if (layoutId == R.id.public_chat_layout) {
                if (listener != null) {
                    listener.isAttachedTo(v);
                    StatRemarkReporter.insertNormalPage("401", "40502");
                }
            } else if (layoutId == R.id.game_layout) {
                if (listener != null) {
                    listener.reset();
                    StatRemarkReporter.insertNormalPage("401", "40503");
                }
            } else if (layoutId == R.id.share_layout) {
                if (listener != null) {
                    listener.show();
                }
            } else if (layoutId == R.id.weekstar_layout) {
                if (listener != null) {
                    listener.refresh();
                }
            } else if (layoutId == R.id.camera_switch_layout) {
                if (listener != null) {
                    // The controller's getCount result is used as the new camera id, and a
                    // negative value leaves the layouts unchanged.
                    int camId = listener.getCount();
                    updateCameraSwitch(camId);
                    StatRemarkReporter.insertNormalPage("401", "40504");
                }
            } else if (layoutId == R.id.flip_switch_layout) {
                if (listener != null) {
                    // The boolean returned by isEnabled becomes the displayed flip state.
                    boolean flipEnabled = listener.isEnabled();
                    updateFlipSwitch(flipEnabled);
                    StatRemarkReporter.insertNormalPage("401", "40505");
                }
            } else if (layoutId == R.id.mic_switch_layout) {
                if (listener != null) {
                    // The boolean returned by isSelected becomes the displayed mic state.
                    boolean flipEnabled = listener.isSelected();
                    updateMicSwitch(flipEnabled);
                    StatRemarkReporter.insertNormalPage("401", "40506");
                }
            } else if (layoutId == R.id.flash_switch_layout) {
                if (listener != null) {
                    // The boolean returned by isBusy becomes the displayed flash state.
                    boolean enabled = listener.isBusy();
                    updateFlashSwitch(enabled);
                }
            } else if (layoutId == R.id.paster_rl) {
                if (listener != null) {
                    listener.start();
                    // Clearing the stored flag means a popup built later starts with the red dot
                    // hidden, and the line below hides it on this one now.
                    AppSetting.getInstance().setFirstShowPaster(false);
                    pasterRedDot.setVisibility(View.GONE);
                    StatRemarkReporter.insertNormalPage("401", "paster_click");
                }
            } else if (layoutId == R.id.room_effects_view) {
                if (listener != null) {
                    listener.clear();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    };


}
