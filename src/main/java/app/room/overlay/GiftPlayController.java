/*
 * Decides whether gift, horn, speaker, doodle and special-effect animations may play, and hands
 * them to a GiftPlayManager. The first onNewRoom creates the manager lazily on the UI thread. That
 * same call runs any special effect deferred while the view was not ready. Play paths are gated by
 * shared flags: giftEnabled, isPaused from the activity lifecycle, isShown from onShown,
 * isScreenShown, the user's animation setting and the ActiveChecker. A room switch clears the
 * manager's queues first, and a CustomEvent subscription lasts from construction to destroy.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.play.GiftAnimationType;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.DoodleCoordinate;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.callback.ValueCallback;
import com.opensource.svgaplayer.SVGADrawable;
import app.common.AppSetting;
import app.gift.cache.GiftStore;
import app.gift.play.GiftPlayManager;
import app.message.CustomEvent;
import app.message.EventBus;
import app.room.parser.GiftSendParser;
import app.user.UserConfig;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftPlayController extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener {

    public static final String TAG = "n8";
    public View rootView;
    public Context context;
    public boolean isInitialized;

    /**
     * Null until the first onNewRoom builds it from the gift_svga_rl layout; createGiftPlayMgr
     * never replaces an existing one.
     */
    public GiftPlayManager giftPlayMgr;
    public ActiveChecker roomChecker;

    /**
     * Owner id of the current room, copied in onNewRoom. playGiftMessage drops gifts whose room id
     * differs, and playSpecialEffect defers while this is still 0.
     */
    public long roomUserId;
    /**
     * Only onPause and onResume read this; when true, lifecycle changes leave the manager's
     * visibility alone.
     */
    public boolean isSuppressed;
    /**
     * True between onPause and onResume. Gift, horn, speaker and doodle plays return at once while
     * it is set; special effects do not check it.
     */
    public boolean isPaused = false;
    public boolean isScreenShown = true;
    public boolean isShown;
    /**
     * Cleared through setGiftEnabled to block the same play methods that isPaused blocks.
     */
    public boolean giftEnabled = true;
    public volatile boolean isPendingRoom = false;
    /**
     * Holds one deferred effect: a newer deferral replaces an older one, and it runs and is
     * cleared on the next onNewRoom.
     */
    public Runnable pendingEffect;

    /**
     * Maps the luxury code from a gift message to an animation type. Codes 1 and 7 both give SWF,
     * and any code without a case, for example 5, gives UNKNOWN, which playGiftMessage then drops.
     */
    public static GiftAnimationType toAnimationType(int animType) {
        GiftAnimationType type = GiftAnimationType.UNKNOWN;
        switch (animType) {
            case 1:
                type = GiftAnimationType.SWF;
                break;
            case 2:
                type = GiftAnimationType.SEQUENCE;
                break;
            case 3:
                type = GiftAnimationType.GIF;
                break;
            case 4:
                type = GiftAnimationType.THREE_DIMENSION;
                break;
            case 7:
                type = GiftAnimationType.SWF;
                break;
            case 9:
                type = GiftAnimationType.SVGA;
                break;
            case 10:
                type = GiftAnimationType.MP4;
                break;
        }

        return type;
    }

    public GiftPlayController(Context context, View rootView, ActiveChecker checker) {
        this.roomChecker = checker;
        this.context = context;
        this.isInitialized = false;
        this.rootView = rootView;
        // Paired with EventBus.unregister in destroy.
        EventBus.registerOnce(this);
    }


    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        DebugLogger.debug(TAG, "onNewRoom mPlayEffectAfterNewRoom = " + pendingEffect);
        // A null roomInfo keeps the previous room id but still lets the pending effect run.
        if (null != roomInfo)
            roomUserId = roomInfo.getUserId();
        // Posted to the UI thread because it may create the play manager over the view tree and
        // start a deferred effect.
        runOnUIThread(this::runPendingEffect);
    }

    private void runPendingEffect() {
        // The manager must be created before the pending effect runs, because playEffectNow calls
        // giftPlayMgr without a null check.
        if (!isInitialized) {
            isInitialized = true;
            initGiftView(rootView);
        }
        // Cleared after running so the same effect does not play again on a later room.
        if (pendingEffect != null) {
            pendingEffect.run();
            pendingEffect = null;
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        EventBus.unregister(this);
        if (null != giftPlayMgr) {
            giftPlayMgr.release();
        }
        // The deferred effect is dropped so a later onNewRoom on this instance cannot play it into
        // the released manager.
        pendingEffect = null;
    }

    public final boolean canPlayGift() {
        // All three must hold: the user's gift-animation setting, isScreenShown from
        // setScreenShown and isShown from onShown.
        return UserConfig.getInstance().isShowGiftAnim() && isScreenShown && isShown;
    }

    public final void initGiftView(View view) {
        //创建礼物播放管理者
        createGiftPlayMgr(view.findViewById(R.id.gift_svga_rl));
    }

    /**
     * Hides play whatever the shown state, whereas resumeGiftPlay shows it again only while
     * isShown is true.
     */
    public void pauseGiftPlay() {
        if (null != giftPlayMgr) {
            giftPlayMgr.stopAndHidePlay();
        }
    }

    public void resumeGiftPlay() {
        if (null != giftPlayMgr && isShown)
            giftPlayMgr.showPlay();
    }

    public final void createGiftPlayMgr(RelativeLayout layout) {
        if (null == giftPlayMgr) {
            giftPlayMgr = new GiftPlayManager(context, layout);
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        // Queues are cleared before the switch so gifts of the old room do not play in the new
        // one.
        stopGiftPlay();
    }

    public final void stopGiftPlay() {
        if (null == giftPlayMgr)
            return;
        giftPlayMgr.stopAndClearQueues();
    }

    @Override
    public void onPause() {
        isPaused = true;
        // Visibility changes only while the overlay is shown and not suppressed, but isPaused is
        // updated in every case, so the play methods stop regardless.
        if (isShow() && !isSuppressed) {
            if (null != giftPlayMgr) {
                giftPlayMgr.stopAndHidePlay();
            }
        }
    }

    @Override
    public void onResume() {
        isPaused = false;
        if (isShow() && !isSuppressed) {
            if (null != giftPlayMgr) {
                giftPlayMgr.showPlay();
            }
        }
    }

    @Override
    public void onShown(boolean isShow) {
        super.onShown(isShow);

        DebugLogger.debug("dev_b", "onShow  ** isSHow = " + isShow + " ** this = " + this);
        this.isShown = isShow;
    }

    /**
     * Besides showing or hiding current play, the flag feeds canPlayGift, so while it is false no
     * new gift, horn, speaker or doodle animation starts.
     */
    public void setScreenShown(boolean isShown) {
        this.isScreenShown = isShown;
        if (null != giftPlayMgr) {
            if (isShown) {
                giftPlayMgr.showPlay();
            } else {
                giftPlayMgr.stopAndHidePlay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        int type = event.type;
        // Delivered on the main thread. A null payload is ignored before the type is checked, and
        // for type -65271 the payload is unboxed as an Integer, so any other payload class would
        // throw ClassCastException.
        if (event.payload == null) return;
        if (type == -65271) {
            handleBroadcastType((Integer) event.payload);
        }
    }

    public final void handleBroadcastType(int accessId) {

    }

    public void setSuppressed(boolean suppressed) {
        this.isSuppressed = suppressed;
    }

    public void setGiftEnabled(boolean enabled) {
        this.giftEnabled = enabled;
    }

    /**
     * Checks run in this order: enabled and not paused, room id equal to roomUserId, external
     * storage mounted, gift shown in video, one excluded gift id, gift known to GiftStore, then
     * path, animation type and active room.
     */
    public void playGiftMessage(GiftSendParser giftSendProtocol) {
        if (!giftEnabled || isPaused) return;

        int giftCount = giftSendProtocol.getGiftCount();
        //判断是播放对象是给自家主播的
        if (roomUserId != giftSendProtocol.getRoomId()) return;

        //判断是否有存储卡
        if (!Util.isExternalStorageMounted()) {
            return;
        }

        if (!giftSendProtocol.isInVideo()) {
            return;
        }

        boolean excludedGift = giftSendProtocol.getGiftId() == 40000404;
        if (excludedGift) return;

        //礼物ID有效性检查
        Gift assets = GiftStore.getInstance().getGiftById(giftSendProtocol.getGiftId());
        if (null == assets)
            return;

        String path = giftSendProtocol.getGiftPath();
        // A music path exists only when the gift's hasMusic is 1, built from prefix, gift id and
        // suffix; gift 42 gives prefix + "42" + suffix. Otherwise null is passed on.
        String bgmPath = assets.getHasMusic() == 1 ? GiftStore.getInstance().getEffectPrefix() + assets.getId() + GiftStore.getInstance().getEffectSuffix() : null;
        if (canPlayGift()) {
            // 播放动画
            int animType = giftSendProtocol.getLuxury();
            GiftAnimationType type = toAnimationType(animType);
            if (path == null)
                return;
            if (type == GiftAnimationType.UNKNOWN)
                return;
            // 回到后台但是未清除消息，当做暂停，
            if (isPaused)
                return;
            if (roomChecker == null)
                return;
            if (!roomChecker.isActive()) {
                return;
            }
            // Only codes 9 and 10 start an animation; the other known codes pass the UNKNOWN check
            // but reach neither branch.
            if (animType == 9) {// svga礼物动画
                giftPlayMgr.playGiftWithMusic(assets.getId(), assets.getVersion(), giftCount, path, bgmPath);
            } else if (animType == 10) {//视频礼物
                giftPlayMgr.playVideoGift(assets.getId(), assets.getVersion(), giftCount, path);
            }
        }
    }

    /**
     * Uses the same gates as playGiftMessage without the room and gift checks, then plays the path
     * through playGift with a fixed gift id, version 1 and count 1.
     */
    public void playHornGift(String path) {
        if (!giftEnabled || isPaused) return;

        //判断是否有存储卡
        if (!Util.isExternalStorageMounted()) {
            return;
        }
        if (!canPlayGift() || path == null)
            return;
        // 回到后台但是未清除消息，当做暂停，
        if (isPaused)
            return;
        if (roomChecker == null)
            return;
        if (!roomChecker.isActive()) {
            return;
        }
        if (giftPlayMgr != null)
            giftPlayMgr.playGift(10000, 1L, 1, path);
    }

    /**
     * Same gates as playHornGift, but the path goes to playVideoGift under its own fixed id.
     */
    public void playSpeakerGift(String path) {
        if (!giftEnabled || isPaused) return;

        //判断是否有存储卡
        if (!Util.isExternalStorageMounted()) {
            return;
        }
        if (!canPlayGift() || path == null)
            return;
        // 回到后台但是未清除消息，当做暂停，
        if (isPaused)
            return;

        if (roomChecker == null)
            return;

        if (!roomChecker.isActive()) {
            return;
        }
        if (giftPlayMgr != null)
            giftPlayMgr.playVideoGift(10001, 1L, 1, path);
    }

    /**
     * 播放涂鸦礼物动画
     */
    public void playDoodleGift(int giftId, List<DoodleCoordinate> doodleCoordinates) {
        DebugLogger.debug(TAG, "playDoodleGift coordinates = " + doodleCoordinates + " isShowGiftPlay = " + giftEnabled + " isActivityPaused = " + isPaused);
        // A null coordinate list is dropped along with the disabled and paused cases; unlike the
        // other paths, no storage check is made.
        if (doodleCoordinates == null || !giftEnabled || isPaused) return;
        if (canPlayGift()) {
            if (roomChecker != null && roomChecker.isActive() && giftPlayMgr != null) {
                giftPlayMgr.playDoodleGift(giftId, doodleCoordinates);
            }
        }
    }

    /**
     * 播放特效，未就绪时留待进入房间后播放
     */
    public void playSpecialEffect(long roomId, ValueCallback callback, @NonNull Car.NewSpecialEffectType type, @NonNull String resId, @Nullable String params, @Nullable ValueCallback<SVGADrawable> valueCallback) {
        DebugLogger.debug(TAG, "playSpecialEffect " +
                "isScreenShown = " + isScreenShown + " mIsShow = " + isShown + " mGiftPlayMgr = " + giftPlayMgr + " mRoomId = " + roomUserId);

        // While a room switch is pending, effects for any room other than AppSetting's getUserId
        // are dropped. volatile makes the flag's latest value visible across threads.
        if (isPendingRoom && roomId != AppSetting.getInstance().getUserId()) {
            return;
        }

        // Plays at once only when both visibility flags hold, the manager exists and a room id has
        // been seen. Otherwise the call is kept in pendingEffect for the next onNewRoom. The
        // user's animation setting is not consulted here. Example: an effect arriving before the
        // first onNewRoom sees roomUserId 0 and is deferred.
        if (isScreenShown && isShown && giftPlayMgr != null && roomUserId > 0) {
            giftPlayMgr.playSpecialEffect(callback, type, resId, params, valueCallback);
        } else {
            pendingEffect = () -> playEffectNow(callback, type, resId, params, valueCallback);
        }
    }

    private void playEffectNow(ValueCallback callback, Car.NewSpecialEffectType type, String resId, String params, ValueCallback valueCallback) {
        giftPlayMgr.playSpecialEffect(callback, type, resId, params, valueCallback);
    }


}
