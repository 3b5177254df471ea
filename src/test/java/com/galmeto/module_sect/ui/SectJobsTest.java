package com.galmeto.module_sect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.ui.mine.MineViewModel;
import com.galmeto.module_sect.R;
import com.galmeto.module_sect.ui.sectedit.SectChangeNoticeActivity;
import com.galmeto.module_sect.ui.sectedit.SectEditActivity;
import com.galmeto.module_sect.ui.sectedit.SectWechatActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.upload.UploadManager;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/**
 * Creating a sect (picture, name, introduction, flag), changing the flag, the WeChat QR code; all sects and the way to create one, search, my sect, managing members, consumption records, a sect's
 * home, reviewing applications, editing my sect, its notice (the sect provider runs from the home in LiveActivityTest). Own sandbox:
 * the app's start gives ARouter its routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_sect", shadows = ShadowMagic.class)
public class SectJobsTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void allSectsListsThemAndCreatingOpensTheCreateScreen() {
        SectAllActivity activity = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the one seeded sect
        assertEquals(1, activity.getViewModelCompat().getRecommendLiveData().getValue().getListData().size());
        assertEquals("青云门", activity.getViewModelCompat().getRecommendLiveData().getValue().getListData().get(0).getSectName());
        assertEquals(0, activity.getViewModelCompat().getCreateInfoLiveData().getValue().getStatus());
        Shown.text(activity, "青云门");
        Shown.view(activity.binding.createSectText);

        activity.binding.createSectText.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectCreateActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * From the list to a sect's home page, where Lin applies to join; the leader sees the waiting
     * applications on my sect's page, opens them and agrees to the newest (Lin's); Lin's profile then gives the sect.
     */
    @Test
    public void aSectsHomeFromTheListTakesAnApplication() {
        SectAllActivity all = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the banner header comes first
        all.binding.sectRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        SectHomeActivity home = Robolectric.buildActivity(SectHomeActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        Shown.text(home, "青云门");
        Shown.text(home, "2/50");
        // scrolled down to the button
        home.binding.applyButton.requestRectangleOnScreen(new Rect(0, 0, 1, 1), true);
        Shown.text(home, "立即申请").performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(home, "已申请");
        assertEquals(1, signedIn.server.store().row("sectApplies", "userId", 10001).get("status").getAsInt());

        // Chen's application and Lin's wait
        SectDetailActivity detail = mySect(20001);
        assertEquals("2", detail.binding.nameText.getText().toString());
        detail.binding.tabLayout4.performClick();
        SectApplyListActivity activity = Robolectric.buildActivity(SectApplyListActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.getViewModelCompat().getApplyListLiveData().getValue().getListData().size());
        Shown.text(activity, "同意").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.getViewModelCompat().getApplyListLiveData().getValue().getListData().get(0).getStatus());
        // a pull reloads them from the server, rows laid out anew: Lin's agreed, Chen's still waiting
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.binding.refreshLayout, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper();
        Shown.text(activity, "已同意");
        Shown.text(activity, "拒绝");

        // the applicant is a member now: the profile gives the sect
        signIn(10001);
        assertEquals(7001L, CommonSetting.getInstance().getUserInfo().getSectInfo().getSectId());
    }

    @Test
    public void searchingFindsASectByNameAndSaysSoWhenNoneMatches() {
        SectSearchActivity activity = Robolectric.buildActivity(SectSearchActivity.class).setup().get();
        activity.binding.etSearchtextSearch.setText(" 青云 ");
        activity.binding.etSearchtextSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.binding.recyclerViewResult.getVisibility());
        assertEquals(7001L, activity.getViewModelCompat().getRecommendResult().getValue().getListData().get(0).getSectId());
        Shown.text(activity, "青云门");

        activity.binding.etSearchtextSearch.setText("无此门派");
        activity.binding.etSearchtextSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.binding.layoutEmpty.getVisibility());
        assertEquals("没有搜到“无此门派”门派", activity.binding.statusHintContent.getText().toString());
        Shown.view(activity.binding.statusHintContent);
    }

    /** The user signed in; the mine tab's profile load (its view model) gives their sect. */
    private void signIn(long userId) {
        signedIn.signIn(userId);
        MineViewModel mine = new MineViewModel(RuntimeEnvironment.getApplication());
        mine.initLifecycleRegistry();
        mine.loadMineInfo();
        ShadowLooper.idleMainLooper();
    }

    /** My sect's page, as the mine tab's sect entry opens it: the sect the profile gave. */
    private SectDetailActivity mySect(long userId) {
        signIn(userId);
        SectDetailActivity detail = Robolectric.buildActivity(SectDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SectDetailActivity.class).putExtra("sectId", CommonSetting.getInstance().getUserInfo().getSectInfo().getSectId())).setup().get();
        // the records' first page answers on the client's thread and lies out on a frame: waited for, 10 s at most
        for (int i = 0; i < 200; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            RecyclerView records = detail.binding.contentPager.getChildCount() == 0 ? null
                    : detail.binding.contentPager.getChildAt(0).findViewById(R.id.sect_rv_income);
            if (records != null && records.findViewHolderForAdapterPosition(1) != null) break;
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
        return detail;
    }

    private static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int members() {
        return signedIn.server.store().row("sects", "sectId", 7001).getAsJsonArray("members").size();
    }

    /** A member opens my sect, sees it and its own card, and quits through the menu. */
    @Test
    public void aMemberSeesTheSectAndQuitsThroughTheMenu() {
        SectDetailActivity detail = mySect(20002);
        Shown.text(detail, "青云门");
        Shown.text(detail, "2/50");
        Shown.text(detail, "Anchor Bo");
        detail.binding.receiveInfoLayout.performClick();
        ShadowLooper.idleMainLooper();
        ((View) Shown.text(detail, "退出门派").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "确认退出门派").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, members());
    }

    /**
     * The consumption records (and my sect for the leader, from the all-sects page): the members by today's consumption, then by this month's
     * income, from the gifts of the day: Anchor Bo, a member, gives Anchor Mei two Love hearts (200) in her room.
     */
    @Test
    public void theLeaderSeesTheMembersConsumptionByDayAndMonth() throws Exception {
        signedIn.server.store().set("users", "userId", 20002, "money", 300);
        RoomSocketClient bo = new RoomSocketClient(signedIn.server, 20001, 20002);
        JsonObject gift = new JsonObject();
        gift.addProperty("MsgTag", 10010208);
        gift.addProperty("giftId", 40002);
        gift.addProperty("giftCount", 2);
        bo.send(gift);
        for (int i = 0; i < 100 && signedIn.server.store().row("users", "userId", 20002).get("money").getAsLong() != 100; i++) {
            Thread.sleep(50);
        }
        bo.close();

        signIn(20001);
        SectAllActivity all = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        all.binding.createSectText.performClick();
        SectDetailActivity detail = Robolectric.buildActivity(SectDetailActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        // scrolled down to the records: the header with the sect's total, then the members, most first
        String[] first = {"Anchor Bo", "Anchor Mei"};
        for (int page = 0; page < 2; page++) {
            detail.binding.contentPager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            RecyclerView list = detail.binding.contentPager.getChildAt(page).findViewById(R.id.sect_rv_income);
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            ShadowLooper.idleMainLooper();
            Shown.view(row);
            assertNotNull(first[page], Shown.find(row, first[page]));
            assertEquals("200", ((android.widget.TextView) row.findViewById(R.id.sect_tv_income_value)).getText().toString());
        }
    }

    /** The leader opens a member's card from the records, makes the member a deputy, then removes the member. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLeaderMakesAMemberDeputyThenRemovesThem() {
        SectDetailActivity detail = mySect(20001);
        RecyclerView records = detail.binding.contentPager.getChildAt(0).findViewById(R.id.sect_rv_income);
        // after the header: the leader, then Anchor Bo, scrolled into sight
        View bo = records.findViewHolderForAdapterPosition(2).itemView;
        bo.requestRectangleOnScreen(new Rect(0, 0, bo.getWidth(), bo.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "Anchor Bo");
        records.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        records.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "管理").performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "设为副掌门 (0/2)").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, signedIn.server.store().row("sects", "sectId", 7001).getAsJsonArray("members").get(1).getAsJsonObject().get("roleType").getAsInt());

        records.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        records.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "管理").performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, "移出门派").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, members());
    }

    /** The leader's edit screen, from my sect's settings button. */
    private SectEditActivity openEdit() {
        SectDetailActivity detail = mySect(20001);
        detail.binding.receiveInfoLayout.performClick();
        SectEditActivity edit = Robolectric.buildActivity(SectEditActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /** The leader's edit screen shows the sect and its settings; the introduction opens for editing with its text. */
    @Test
    public void theLeaderEditsTheSectFromItsSettings() {
        SectEditActivity edit = openEdit();
        Shown.text(edit, "青云门");
        Shown.text(edit, "门派标志");
        Shown.text(edit, "掌门奖励");
        Shown.text(edit, "门派介绍");
        edit.binding.introItem.performClick();
        SectChangeNoticeActivity intro = Robolectric.buildActivity(SectChangeNoticeActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        Shown.text(intro, "介绍");
        Shown.text(intro, "一起看直播、一起购物");
    }

    /** The notice, from the edit screen, is written and saved on the server. */
    @Test
    public void theLeaderWritesTheNotice() {
        SectEditActivity edit = openEdit();
        Shown.text(edit, "修改公告").performClick();
        SectChangeNoticeActivity notice = Robolectric.buildActivity(SectChangeNoticeActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        Shown.text(notice, "公告");
        notice.binding.descEdit.setText("今晚八点开播");
        Shown.text(notice, "保存").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("今晚八点开播", signedIn.server.store().row("sects", "sectId", 7001).get("notice").getAsString());
        assertTrue(notice.isFinishing());
    }

    /** The phone is online (the screens that upload check it first). */
    private static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
    }

    /**
     * The user picks a picture: the phone's picker (its documents screen) answers the app's request with a PNG in the
     * app's cache, the storage permissions granted before.
     */
    private static void pick(Activity activity) throws Exception {
        // the OBS client keeps the endpoint of its first upload; each test has a server of its own
        UploadManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName docs = new ComponentName("com.android.documentsui", "PickActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(docs);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(docs, filter);
        // the menu's row that takes the tap
        View row = Shown.text(activity, "从");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        // the screens started before it are on the list too
        Intent request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(request.getAction()));
        File png = new File(activity.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowLooper.idleMainLooper();
    }

    /** The server serves the picture uploaded under the key a stored picture names (the seed's pictures lie elsewhere). */
    private void served(String key) throws Exception {
        assertTrue(key, key.startsWith("res/"));
        HttpURLConnection c = (HttpURLConnection) new URL(signedIn.server.baseUrl() + "/files/" + key).openConnection();
        assertEquals(key, 200, c.getResponseCode());
        assertNotNull(key, javax.imageio.ImageIO.read(c.getInputStream()));
    }

    /** A user in no sect creates one: its picture (picked, uploaded), name and introduction, then its flag. */
    @Test
    public void aUserCreatesASectWithItsPictureAndFlag() throws Exception {
        SectAllActivity all = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        all.binding.createSectText.performClick();
        SectCreateActivity create = Robolectric.buildActivity(SectCreateActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        create.binding.nameEditText.setText("天音阁");
        create.binding.descEditText.setText("一起听歌");
        ShadowLooper.idleMainLooper();
        Shown.text(create, "3/10");
        assertTrue(!create.binding.nextButton.isEnabled());
        online();
        create.binding.cardView.performClick();
        ShadowLooper.idleMainLooper();
        pick(create);
        assertEquals(View.GONE, create.binding.plusImage.getVisibility());
        Shown.view(create.binding.urlImage);
        create.binding.nextButton.performClick();

        SectCreateSetMarkActivity mark = Robolectric.buildActivity(SectCreateSetMarkActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        mark.binding.colorRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        mark.binding.patternRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Shown.text(mark, "提交").performClick();
        ShadowLooper.idleMainLooper();
        // the second sect on the server
        JsonObject sect = signedIn.server.store().row("sects", "sectId", 7002);
        assertEquals("天音阁", sect.get("sectName").getAsString());
        assertEquals("一起听歌", sect.get("introduction").getAsString());
        assertEquals(3, sect.get("color").getAsInt());
        assertEquals(2, sect.get("lines").getAsInt());
        served(sect.get("sectUrl").getAsString());
        served(sect.get("identifyUrl").getAsString());
        assertEquals(SectAllActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(mark.isFinishing());
    }

    /** The flag's refusal: the name was taken while the flag was chosen; the server's word shows and the flag screen stays. */
    @Test
    public void aSectWhoseNameIsTakenIsRefusedOnTheFlagScreen() {
        UploadManager.instance = null;
        online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectCreateSetMarkActivity.class)
                .putExtra("sectName", "青云门").putExtra("sectUrl", "/files/res/sect.png").putExtra("sectDesc", "");
        SectCreateSetMarkActivity mark = Robolectric.buildActivity(SectCreateSetMarkActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        mark.binding.colorRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Shown.text(mark, "提交").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("门派名称已被占用", ShadowToast.getTextOfLatestToast());
        assertTrue(!mark.isFinishing());
    }

    /** The leader changes the flag's pattern from the edit screen; the new flag is saved on the server. */
    @Test
    public void theLeaderChangesTheFlag() throws Exception {
        SectEditActivity edit = openEdit();
        edit.binding.nameItem.performClick();
        SectCreateSetMarkActivity mark = Robolectric.buildActivity(SectCreateSetMarkActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(!mark.binding.commitButton.isEnabled());
        mark.binding.patternRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        Shown.text(mark, "保存").performClick();
        ShadowLooper.idleMainLooper();
        JsonObject sect = signedIn.server.store().row("sects", "sectId", 7001);
        assertEquals(4, sect.get("lines").getAsInt());
        served(sect.get("identifyUrl").getAsString());
        assertTrue(mark.isFinishing());
    }

    /** The leader uploads the sect's WeChat QR code from the edit screen; the server keeps it and the screen shows it. */
    @Test
    public void theLeaderUploadsTheWechatQrCode() throws Exception {
        SectEditActivity edit = openEdit();
        assertNotNull(Shown.find(edit.binding.noticeItem, "未上传"));
        online();
        edit.binding.noticeItem.performClick();
        ShadowLooper.idleMainLooper();
        pick(edit);
        SectWechatActivity wechat = Robolectric.buildActivity(SectWechatActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        String qr = signedIn.server.store().row("sects", "sectId", 7001).get("wechatQrcode").getAsString();
        served(qr);
        Shown.view(wechat.binding.imageView);
        assertTrue(wechat.binding.imageView.getDrawable() != null);
    }
}
