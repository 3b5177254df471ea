package app.pk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.mgr.pk.views.PkEarlyEndBtn;
import com.galmeto.meshow.push.mgr.pk.views.PkEndPunishBtn;
import com.galmeto.meshow.push.mgr.pk.views.PkInvitedBtn;
import com.galmeto.meshow.push.mgr.pushMicline.pop.PushMicLineListAdapter;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkBottomProgressView;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkResultView;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.AppSetting;
import app.common.util.PushRoomConfig;
import app.common.util.RoomUiCallback;
import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.push.engine.micline.MicPanelController;
import app.room.nav.RoomNavigator;
import app.socket.message.CompositeRoomListener;
import app.socket.message.RoomListener;
import app.socket.message.SocketSession;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * K9–K11 on the host's side: host 20001's room session (the app's push socket) carries its mic and
 * PK messages through PushMicPkListener to the PK widget and the mic panel, as the host push
 * fragment joins them; the other host and the viewers are second connections to the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PushPkHostTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);

    private Activity activity;
    private RelativeLayout pkRoot;
    private PushPkWidget pk;
    private MicPanelController mic;
    private SocketSession session;
    private PushRoomConfig state = new PushRoomConfig(20001, 1, 1, 4, null);

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        HttpCallbackManager.init();
        RoomNavigator.warmUp();
        UserInfo host = new UserInfo(null, 1, 0, "Anchor Mei", null, 20001L, "", null, null, 0, 0, 0, null, 0L, null, null);
        host.setToken(signedIn.server.store().login(20001));
        CommonSetting.getInstance().setUserInfo(host);
        AppSetting.getInstance().loadProfile();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        pkRoot = new RelativeLayout(activity);
        RelativeLayout micRoot = new RelativeLayout(activity);
        root.addView(pkRoot, -1, -1);
        root.addView(micRoot, -1, -1);
        activity.setContentView(root);
        RoomUiCallback actions = new RoomUiCallback() {
            @Override public void onShow() { }
            @Override public void onHide() { }
            @Override public void onMessage(String msg) { session.send(msg); }
            @Override public void onRelease() { }
            @Override public void setState(PushRoomConfig s) { state = s; }
            @Override public PushRoomConfig getState() { return state; }
        };
        pk = new PushPkWidget(activity, pkRoot, actions, null);
        mic = new MicPanelController(activity, micRoot, actions);
        RoomInfo room = new RoomInfo();
        room.setUserId(20001);
        pk.onNewRoom(room);

        RoomListener base = (RoomListener) Proxy.newProxyInstance(RoomListener.class.getClassLoader(),
                new Class[]{RoomListener.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        SparseArray<RoomListener> listeners = new SparseArray<>();
        listeners.put(1, new PushMicPkListener(base, 0) {
            @Override public PushPkWidget pkWidget() { return pk; }
            @Override public MicPanelController micPanel() { return mic; }
        });
        session = SocketSession.obtainPush().connect(20001, 1, signedIn.server.socket().url(), new CompositeRoomListener() {
            @Override public boolean isSuspended() { return false; }
            @Override public boolean isEnabled() { return false; }
            @Override public SparseArray<RoomListener> getListeners() { return listeners; }
        });
        await(() -> RoomSocketClient.members(signedIn.server, 20001) == 1);
        // as the room does on entering: its layout templates are loaded before any PK comes
        RoomTemplateManager templates = RoomTemplateManager.Companion.getInstance();
        Field loaded = RoomTemplateManager.class.getDeclaredField("hadGotServerTemplates");
        loaded.setAccessible(true);
        await(() -> {
            try {
                return loaded.getBoolean(templates);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() {
        SocketSession.releasePush();
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view (in the activity or the latest dialog) whose text is that string. */
    private View text(int stringId) {
        String text = activity.getString(stringId);
        View decor = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        View found = decor == null ? null : withText(decor, text);
        return found != null ? found : withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject gift(long to, int giftId, int count) {
        JsonObject g = new JsonObject();
        g.addProperty("MsgTag", 10010208);
        g.addProperty("giftId", giftId);
        g.addProperty("dUserId", to);
        g.addProperty("giftCount", count);
        return g;
    }

    private static String num(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    /** K9: a random match pairs the host with another who asked; gifts in each room score; early end, result, punishment end. */
    @Test
    public void randomMatchScoresGiftsAndEndsEarlyWithItsResult() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010415, "type", 0);

        pk.showActorPkPop();
        await(() -> text(R.string.kk_star_pk_normal) != null);
        text(R.string.kk_star_pk_normal).performClick();
        await(() -> activity.getWindow().getDecorView().findViewById(R.id.random_match_btn) != null);
        activity.getWindow().getDecorView().findViewById(R.id.random_match_btn).performClick();
        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        PkBottomProgressView bar = find(pkRoot, PkBottomProgressView.class);
        await(() -> bar.getWidth() > 0);
        assertEquals("Anchor Bo", num(bar, R.id.right_name));
        assertNotNull(other.last(10010399));

        RoomSocketClient ownFan = new RoomSocketClient(signedIn.server, 20001, 10001);
        RoomSocketClient otherFan = new RoomSocketClient(signedIn.server, 20002, 10002);
        ownFan.send(gift(20001, 40002, 1));
        otherFan.send(gift(20002, 40001, 5));
        await(() -> num(bar, R.id.pk_left_num).equals("100") && num(bar, R.id.pk_right_num).equals("5"));

        find(pkRoot, PkEarlyEndBtn.class).findViewById(R.id.early_end_pk_btn).performClick();
        await(() -> text(R.string.kk_agree) != null);
        text(R.string.kk_agree).performClick();
        await(() -> find(pkRoot, PkResultView.class) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View result = find(pkRoot, PkResultView.class);
        assertTrue(result.findViewById(R.id.left_win_img).isShown() && result.findViewById(R.id.left_win_img).getWidth() > 0);

        await(() -> find(pkRoot, PkEndPunishBtn.class) != null);
        find(pkRoot, PkEndPunishBtn.class).performClick();
        await(() -> text(R.string.kk_ok) != null);
        text(R.string.kk_ok).performClick();
        await(() -> pkRoot.getVisibility() == View.GONE);
        assertNotNull(other.last(10010406));
    }

    /** K9: another host's invite reaches this host, who accepts: both hear it and the PK starts. */
    @Test
    public void anInviteFromAnotherHostIsAcceptedAndThePkStarts() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010411, "userId", 20001);

        View decor = activity.getWindow().getDecorView();
        await(() -> find(decor, PkInvitedBtn.class) != null);
        find(decor, PkInvitedBtn.class).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View accept = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.accept);
        accept.performClick();

        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        assertEquals(0, other.last(10010413).get("code").getAsInt());
        assertNotNull(other.last(10010399));
    }

    /** K6: another host's invite reaches this host, who refuses it: the inviter hears the refusal and the invite goes. */
    @Test
    public void anInviteFromAnotherHostIsRefused() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010411, "userId", 20001);

        View decor = activity.getWindow().getDecorView();
        await(() -> find(decor, PkInvitedBtn.class) != null);
        find(decor, PkInvitedBtn.class).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.refuse).performClick();

        await(() -> other.last(10010414) != null && find(decor, PkInvitedBtn.class) == null);
        assertEquals(0, other.last(10010414).get("code").getAsInt());
    }

    /** K10: the star PK entry shows the season record; its next match pairs two star hosts into a star PK, whose end shows the season's result. */
    @Test
    public void starPkNextMatchStartsAStarPk() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        pk.showActorPkPop();
        await(() -> text(R.string.kk_star_pk_join) != null);
        TextView joined = activity.getWindow().getDecorView().findViewById(R.id.tv_join_count);
        assertTrue(joined.getText().toString().contains("0/5"));
        text(R.string.kk_star_pk_join).performClick();
        await(() -> activity.getWindow().getDecorView().findViewById(R.id.tv_pk_action) != null
                && activity.getWindow().getDecorView().findViewById(R.id.tv_pk_action).isShown());
        activity.getWindow().getDecorView().findViewById(R.id.tv_pk_action).performClick();
        other.send(10010415, "type", 1);

        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        JsonObject info = com.google.gson.JsonParser.parseString(other.last(10010399).get("pkInfo").getAsString()).getAsJsonObject();
        assertEquals(3, info.get("happyPkType").getAsInt());
        await(() -> find(pkRoot, PkBottomProgressView.class).findViewById(R.id.pk_top).isShown());

        // the season's end of this star PK: ended early (a draw at 0:0), then the punishment ends
        find(pkRoot, PkEarlyEndBtn.class).findViewById(R.id.early_end_pk_btn).performClick();
        await(() -> text(R.string.kk_agree) != null);
        text(R.string.kk_agree).performClick();
        await(() -> find(pkRoot, PkEndPunishBtn.class) != null);
        find(pkRoot, PkEndPunishBtn.class).performClick();
        await(() -> text(R.string.kk_ok) != null);
        text(R.string.kk_ok).performClick();
        await(() -> activity.getWindow().getDecorView().findViewById(R.id.tv_result_desc) != null
                && activity.getWindow().getDecorView().findViewById(R.id.tv_result_desc).isShown());
        assertEquals("Draw", ((TextView) activity.getWindow().getDecorView().findViewById(R.id.tv_result_desc)).getText().toString());
        assertEquals("1/5", ((TextView) activity.getWindow().getDecorView().findViewById(R.id.tv_pk_count)).getText().toString());
    }

    /** K11: a viewer's seat request reaches the host's mic list; the host seats them and they get the mic channel. */
    @Test
    public void aViewersSeatRequestReachesTheHostsMicListAndIsSeated() throws Exception {
        mic.showMicListPop();
        await(() -> activity.getWindow().getDecorView().findViewById(R.id.mic_swtich_btn) != null);
        activity.getWindow().getDecorView().findViewById(R.id.mic_swtich_btn).performClick();
        await(mic::isMicMode);

        RoomSocketClient viewer = new RoomSocketClient(signedIn.server, 20001, 10002);
        viewer.send(61000007, "userId", 10002);

        RecyclerView list = activity.getWindow().getDecorView().findViewById(R.id.mic_list_rcv);
        await(() -> ((PushMicLineListAdapter) list.getAdapter()).getData().size() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Chen", num(row, R.id.name_text));
        assertTrue(row.getWidth() > 0);
        row.findViewById(R.id.mic_up_down_btn).performClick();

        await(() -> viewer.last(61000007) != null);
        assertEquals("mic-20001", viewer.last(61000007).get("channelId").getAsString());
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.online_img).isShown());
    }
}
