/*
 * Builds and maintains the room's bottom menu entries and shows them in one shared popup manager,
 * either as a "more" panel or as a wheel/gift panel that also lists games. On construction it
 * registers for app messages, fills parallel id/title/icon arrays for wheel or normal mode, and
 * starts loading the game switch configuration. That configuration comes from an app-wide cached
 * JSON attribute when present; otherwise it is fetched from the network and cached. Callbacks for
 * the load are passed as weak references to fields, and stealth switch result messages rebuild the
 * hider entry and refresh a showing wheel panel.
 */
package app.room.overlay;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.bean.RoomGameSwitchConfigBean;
import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.room.R;

import app.common.AppSetting;
import app.callback.ValueCallback;
import app.common.util.RoomUiExtCallback;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.net.api.HttpManager;
import app.popup.RoomPopupManager;
import app.room.popup.MoreBottomPopup;
import app.room.popup.VertGiftPopup;
import app.util3.JsonUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomMenuController extends BaseRoomOverlay implements MessageCenter.MessageListener, RoomEventListener.NetworkListener, RoomEventListener.ActivityLifecycleListener {
    public static final String TAG = "y6";
    public MoreBottomPopup menuPanel;
    /**
     * Passed to the wheel panel as its in-game flag each time the panel is shown.
     */
    public boolean visible;

    /**
     * Returns without showing anything when there is no popup manager, and dismisses an already
     * showing popup before swapping the host. The bottom popup is created only once, so the
     * listener argument takes effect only on the first call.
     */
    public void showBottomPanel(OverlayListener listener) {
        if(panel==null) {
            return;
        }
        if (panel.isShowing()) {
            panel.dismiss();
        }
        if (menuPanel == null) {
            menuPanel = new MoreBottomPopup(context, listener);
        }
        panel.attachHost(menuPanel);
        panel.showWithSoftInput(Gravity.BOTTOM);
    }

    /**
     * Created lazily by showWheelPanel and kept for reuse; it shares the popup manager with the
     * bottom panel.
     */
    public VertGiftPopup wheelPanel;
    public String listenerKey;
    public BaseKKFragment fragment;

    public GameOverlayCallback roomBundle;
    public boolean wheelMode;
    public long userId;
    public CustomProgressDialog progressDialog;

    /**
     * Shared by the bottom and wheel panels, and whichever host was attached last is the one
     * shown, so isWheelPanelShowing has to check the host type.
     */
    public RoomPopupManager panel;
    public RoomPopupManager secondaryPanel;
    public RoomUiExtCallback menuListener;
    public Handler handler;
    public Context context;
    public Integer[] menuIcons;

    public String[] menuTitles;

    public Integer[] menuIds;
    public List<MenuItem> menuItems;

    /**
     * Registers with the message center and keeps the returned key so destroy can unregister.
     * Field initializers such as gameConfigCallback run before this body, so initMenuItems already
     * has a non-null callback to wrap when it starts the config load.
     */
    public RoomMenuController(BaseKKFragment fragment, View root, List<MenuItem> menuItems, RoomUiExtCallback menuListener, RoomPopupManager panel, CustomProgressDialog progressDialog, GameOverlayCallback bundle, boolean wheelMode) {
        this.fragment = fragment;
        this.panel = panel;
        this.context = fragment.getRoom();

        listenerKey = MessageCenter.getInstance().addListener(this);
        roomBundle = bundle;
        this.progressDialog = progressDialog;
        userId = fragment.getRoomId();
        this.menuListener = menuListener;
        this.menuItems = menuItems;
        this.wheelMode = wheelMode;
        initMenuItems();
    }

    /**
     * Pushes the list only while the wheel panel is the attached and showing host; otherwise the
     * list is appended the next time showWheelPanel runs in non-cancel mode.
     */
    private void refreshMenu() {
        if (wheelPanel != null && isWheelPanelShowing()) {
            wheelPanel.updateGiftList(menuItems);
        }
    }

    /**
     * Stays null until the first config result arrives, and a network error sets it to null.
     */
    public List<RoomGameSwitchConfigBean.ValueBean> gameSwitchConfig;
    public List<RoomGameInfo> gameList;
    public int cityId;
    /**
     * Stored in a field so a weak reference to it stays reachable until destroy clears the field.
     */
    public ValueCallback<Integer> cityIdCallback = this::setCityId;

    private void setCityId(Integer city) {
        this.cityId = city;
        DebugLogger.debug(RoomMenuController.TAG,
                "mCityIdCallback mCityId = " + cityId);
    }

    public ValueCallback<List<RoomGameSwitchConfigBean.ValueBean>> gameConfigCallback = this::onGameConfigLoaded;

    /**
     * Receives the cached list, the network result, or null after a request error, then passes a
     * weakly held city id callback to requestCityId.
     */
    private void onGameConfigLoaded(List<RoomGameSwitchConfigBean.ValueBean> valueBeans) {
        gameSwitchConfig = valueBeans;
        DebugLogger.debug(RoomMenuController.TAG,
                "mGameConfigCallback mGameSwithConfigList = " + gameSwitchConfig);
        requestCityId(new WeakReference<>(cityIdCallback));
    }

    public final void requestCityId(WeakReference<ValueCallback<Integer>> cityIdCallback) {
    }

    private void requestGameConfig() {
        loadGameSwitchConfig(new WeakReference<>(gameConfigCallback));
    }

    /**
     * Removes at most the first item equal to the argument. Equality is by id only, so a freshly
     * built item removes an older one with the same id. The argument must be non-null because
     * equals is called on it, and removing through the iterator avoids a
     * ConcurrentModificationException during the scan.
     */
    public final void removeMenuItem(MenuItem remove) {
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }
        Iterator<MenuItem> mIt = menuItems.iterator();
        MenuItem item;
        while(mIt.hasNext()) {
            item = mIt.next();
            if (item != null && remove.equals(item)) {
                mIt.remove();
                return;
            }
        }
    }

    /**
     * Does nothing without a popup manager. With cancel true the panel gets the game list and a
     * retry action that reloads the game switch config; with cancel false it gets the current menu
     * items plus the games.
     */
    public void showWheelPanel(boolean cancel) {
        if (panel != null) {
            if (null == wheelPanel) {
                wheelPanel = new VertGiftPopup(context, panel, roomBundle);
            }
            panel.attachHost(wheelPanel);
            wheelPanel.setCancelMode(cancel);
            wheelPanel.setInGame(visible);
            if (cancel) {
                wheelPanel.appendGameList(gameList);
                wheelPanel.setRetryCallback(() -> {
                    requestGameConfig();
                });
            } else {
                wheelPanel.appendGiftList(menuItems);
                wheelPanel.updateGameList(gameList);
            }

            panel.showWithSoftInput(Gravity.BOTTOM);
        }
    }

    /**
     * Clearing the two callback fields drops the strong references held here, so weak references
     * given to pending loads can be cleared and their results skipped. The message listener is
     * removed with the key saved in the constructor.
     */
    @Override
    public void destroy() {
        super.destroy();
        cityIdCallback = null;
        gameConfigCallback = null;
        if (null != listenerKey) {
            MessageCenter.getInstance().removeListener(listenerKey);
        }
    }

    /**
     * Tries the app-wide cached JSON first and goes to the network only when that value is absent,
     * not a String, or fails to parse. A result is delivered only while the weak reference still
     * points to a callback.
     */
    public final void loadGameSwitchConfig(
            WeakReference<ValueCallback<List<RoomGameSwitchConfigBean.ValueBean>>> callback) {
        DebugLogger.debug(RoomMenuController.TAG,
                "checkGameSwitchConfig gameConfigCallback = "
                        + callback);
        Object atrrGameSwitchConfigListString = LibApplication
                .getSyncInstance().getAttribute(
                        "room_game_switch_config");
        List<RoomGameSwitchConfigBean.ValueBean> localGameSwitchConfigList = null;
        // The instanceof test already rejects null, so only a String is parsed; a parse exception
        // is printed and treated like a missing cache.
        if (atrrGameSwitchConfigListString != null
                && atrrGameSwitchConfigListString instanceof String) {
            try {
                localGameSwitchConfigList = JsonUtil
                        .fromJsonType(
                                (String) atrrGameSwitchConfigListString,
                                new TypeToken<List<RoomGameSwitchConfigBean.ValueBean>>() {
                                }
                        .getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DebugLogger.debug(RoomMenuController.TAG,
                "checkGameSwitchConfig loacl gameSwitchConfigList = "
                        + localGameSwitchConfigList);

        // A parsed cached list is delivered and ends the method without a network request.
        if (localGameSwitchConfigList != null) {
            if(null != callback && null != callback.get()) {
                callback.get().invoke(localGameSwitchConfigList);
            }
            return;
        }

        ApiRequests.getInstance().requestGameSwitchConfig(
                new ResultCallback<RoomGameSwitchConfigBean>() {
                    @Override
                    public void onError(long code, String cause) {
                        DebugLogger.debug(RoomMenuController.TAG,"checkGameSwitchConfig onError");
                        // The callback still runs on an error, with null, so the receiver has to
                        // handle a missing configuration.
                        if(null != callback && null != callback.get()) {
                            callback.get().invoke(null);
                        }
                    }



                    @Override
                    public void onResult(RoomGameSwitchConfigBean result) {
                        DebugLogger.debug(RoomMenuController.TAG,
                                "checkGameSwitchConfig onResult roomGameSwitchConfigBean.value = "
                                        + result.value);
                        // Only a non-empty list is written back to the cache, so after an empty or
                        // null response the next call goes to the network again; the value is
                        // delivered to the callback either way.
                        if (null != result.value && result.value.size() > 0) {
                            LibApplication
                                    .getSyncInstance()
                                    .putAttribute(
                                            "room_game_switch_config",
                                            JsonUtil.toJson(result.value));
                        }

                        if(null != callback && null != callback.get()) {
                            callback.get().invoke(result.value);
                        }
                    }
                });

    }



    /**
     * Builds the menu entry with id 1, whose title and icon use one resource pair while stealth is
     * on and another while it is off. Its click does nothing while roomBundle reports active;
     * otherwise it shows the progress dialog and starts the stealth switch, and onMessage
     * dismisses that dialog when the switch result message arrives.
     */
    public final MenuItem createHiderMenuItem() {

        String hiderTitle;
        int hiderIcon;
        boolean isStealth = AppSetting.getInstance().isStealth();
        if (isStealth) {
            hiderTitle = fragment
                    .formatCount(R.string.kk_room_menutitle_out_hider);
            hiderIcon = R.drawable.kk_room_menu_out_hider;
        } else {
            hiderTitle = fragment
                    .formatCount(R.string.kk_room_menutitle_hider);
            hiderIcon = R.drawable.kk_room_menu_hider;
        }

        return new MenuItem(1,
                hiderTitle,
                hiderIcon,
                v -> {
                    if (roomBundle.isActive()) {
                        return;
                    }

                    if (progressDialog != null) {
                        progressDialog
                                .setMessage(fragment
                                        .formatCount(R.string.kk_stealth_switch));
                        progressDialog.show();
                    }

                    HttpManager.getInstance().setStealth();
                });
    }

    /**
     * The shared popup is dismissed only when the wheel panel is its host, so an open bottom panel
     * stays up; pending handler callbacks and the secondary popup are cleared in every case.
     */
    public void hidePanels() {
        if(isWheelPanelShowing())
            panel.dismiss();
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);

        if(secondaryPanel != null) {
            secondaryPanel.dismiss();
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {

        // A null room info keeps the id taken from the fragment in the constructor or from the
        // previous room.
        if (roomInfo != null) {
            userId = roomInfo.getUserId();
        }
    }

    @Override
    public void onNetworkChanged(boolean reconnecting, long resultCode) {

    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDisconnect() {
    }

    /**
     * Fills menuIds, menuTitles and menuIcons as parallel arrays in which index i of each
     * describes the same entry: one entry in wheel mode, six otherwise. Icons are looked up by
     * drawable name at runtime. It then starts the game switch config load.
     */
    public final void initMenuItems() {
        if (wheelMode) {
            menuIds = new Integer[]{
                   1003
            };
            menuTitles = new String[]{
                    ResourceUtils.getString(R.string.kk_Spin_Win)};
            menuIcons = new Integer[]{
                    ResourceUtils.getDrawableResId("kk_push_bottom_wheel_pan_icon")
            };
        } else {
            menuIds = new Integer[]{
                    -1,
                    -2,
                    -7,
                    -3,
                    -4,
                    -5,
            };
            menuTitles = new String[]{
                    ResourceUtils.getString(R.string.kk_cash_bag),
                    ResourceUtils.getString(R.string.kk_VIP),
                    ResourceUtils.getString(R.string.kk_Record),
                    ResourceUtils.getString(R.string.kk_Store),
                    ResourceUtils.getString(R.string.kk_Top_up),
                    ResourceUtils.getString(R.string.kk_room_more_game_lucky_draw),
            };
            menuIcons = new Integer[]{
                    ResourceUtils.getDrawableResId("kk_bottom_line_casg_bag"),
                    ResourceUtils.getDrawableResId("kk_me_profile_vip_icon"),
                    ResourceUtils.getDrawableResId("kk_play_center_record"),
                    ResourceUtils.getDrawableResId("kk_me_profile_store_icon"),
                    ResourceUtils.getDrawableResId("kk_me_profile_topup_icon"),
                    ResourceUtils.getDrawableResId("kk_lucky_draw_icon"),
            };

        }
        loadGameSwitchConfig(new WeakReference<>(gameConfigCallback));
    }


    /**
     * Stores the given list reference without copying it and posts the refresh so the wheel panel
     * is updated on the UI thread.
     */
    public void updateMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
        runOnUIThread(() -> refreshMenu());
    }

    @Override
    public void onMessage(AppMessage message) {
        switch (message.getMessageType()) {
            // 隐身状态切换结果
            case 10005057: {
                // The progress dialog shown by the hider item's click is dismissed for both
                // success and failure results.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // A result code of 0 is the only success path; any other code shows the failure
                // toast and leaves the menu untouched.
                if(0L == message.getResultCode()) {
                    if (!AppSetting.getInstance().isStealth()) {
                        Util.showToastById(R.string.kk_make_visible_text);
                    } else {
                        // The first-time dialog is attempted only while the fragment is shown. If
                        // building or showing it throws, the exception is swallowed before
                        // setStealthFirst(false) runs, so the dialog is tried again on the next
                        // successful switch.
                        if(fragment.isShown()) {
                            Util.showToastById(R.string.kk_make_invisible_text);
                            if (AppSetting.getInstance().isStealthFirst()) {
                                try {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                    SpannableStringBuilder spannableString = new SpannableStringBuilder(fragment
                                            .formatCount(R.string.kk_stealth_switch_tip));
                                    // Colors the characters at offsets 10 through 13 of the tip
                                    // text; setSpan throws if the text is shorter than 14
                                    // characters, and the surrounding catch absorbs that.
                                    spannableString.setSpan(new ForegroundColorSpan(0xff60b8ea), 10, 14,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setTitle(ResourceUtils.getAppName());
                                    builder.setSpannableMessage(spannableString);
                                    builder.setPositiveColor(R.color.kk_standard_pink);
                                    builder.setPositiveButton(R.string.kk_know, null);
                                    builder.create().show();
                                    AppSetting.getInstance().setStealthFirst(false);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }



                    // The new item reflects the stealth state after the switch. Removing it first
                    // drops the existing id-1 entry, because equality is by id, so the hider entry
                    // is replaced rather than duplicated.
                    final MenuItem newMenu = createHiderMenuItem();
                    removeMenuItem(newMenu);
                    if (menuItems != null) {
                        if(menuItems.size() > 0) {
                            // Keeps an item with id 5 in the last position: for ids [3, 7, 5] the
                            // hider item goes in before it, giving [3, 7, 1, 5]; otherwise it is
                            // appended, so [3, 7] becomes [3, 7, 1].
                            if(menuItems.get(menuItems.size()-1).id==5) {
                                menuItems.add(menuItems.size()-1, newMenu);
                            } else {
                                menuItems.add(newMenu);
                            }
                        } else {
                            menuItems.add(newMenu);
                        }

                    }
                    if (wheelPanel != null && isWheelPanelShowing()) {
                        wheelPanel.updateGiftList(menuItems);
                    }
                    // The menu listener is called only when a context exists, the stored user id
                    // is not negative and a listener was supplied.
                    if (context != null && userId >= 0 && menuListener!=null)
                        menuListener.onDestroyView();
                } else {
                    Util.showToastById(R.string.kk_stealth_switch_faild);
                }
            }
            break;
        }
    }

    /**
     * True only when the shared popup manager exists, currently hosts a VertGiftPopup and is
     * showing; a visible bottom panel gives false.
     */
    public final boolean isWheelPanelShowing() {
        return panel != null
                && panel.getHost()
                instanceof VertGiftPopup
                && panel.isShowing();
    }

    /**
     * Holder for one menu entry; new items start enabled, unchecked and not visible.
     */
    public static class MenuItem {
        public int iconRes;
        public int id;
        public String title;
        public String description;
        public boolean checked;
        public boolean enabled;
        public boolean visible;
        public View.OnClickListener clickListener;

        public MenuItem(int id, String title, int iconRes, View.OnClickListener clickListener) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.checked = false;
            this.clickListener = clickListener;
            this.enabled = true;
            this.visible = false;
        }

        /**
         * Two items are equal whenever their ids match, whatever their title, icon or listener,
         * and hashCode returns the id to stay consistent with that; removeMenuItem relies on this
         * to swap the hider entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || MenuItem.class != o.getClass()) return false;
            MenuItem that = (MenuItem) o;

            if (id != that.id) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * items is null until reset() is called, so reset must come before addItem; getItems returns
     * the live list, not a copy.
     */
    public static class MenuBuilder {
        public List<MenuItem> items;

        public MenuBuilder addItem(MenuItem item) {
            items.add(item);
            return this;
        }


        public List<MenuItem> getItems() {
            return items;
        }

        public MenuBuilder reset() {
            items = new ArrayList<>();
            return this;
        }
    }
}
