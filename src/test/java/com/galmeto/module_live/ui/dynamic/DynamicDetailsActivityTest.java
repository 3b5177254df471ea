package com.galmeto.module_live.ui.dynamic;

import static app.live.anchor.AnchorPresenterTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.R;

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

import java.util.concurrent.atomic.AtomicReference;

import app.common.AppSetting;
import app.config2.ServerUrlProvider;
import app.http.parser.NewsParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.room.task.UserNewsTask2;
import stubserver.SignedInServer;

/**
 * L15: /KKMeshow/dynamicDetails opens a picture post in the detail dialog with its text; the like button of
 * the post's menu likes it on the server, and its author can delete it from the "more" menu. The route's id comes through ARouter's injection, so the
 * manifest's Application starts first in its own sandbox (as in MyApplicationTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_live.ui.dynamic", shadows = ShadowMagic.class)
public class DynamicDetailsActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
        // the login's own record of the session (LoginParser/UserProfileParser keep the phone, the token)
        AppSetting.getInstance().setPhoneNumber("13800000001");
        AppSetting.getInstance().setToken(CommonSetting.getInstance().getUserInfo().getToken());
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
        AppSetting.getInstance().setPhoneNumber(null);
        AppSetting.getInstance().setToken(null);
    }

    @Test
    public void aPostOpensWithItsTextAndItsLikeButtonLikesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("dynamicId", 9003L);
        DynamicDetailsActivity screen = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_content) != null
                && "Backstage".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_content)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.kk_dynamic_details_menu).findViewById(R.id.kk_dynamic_like_view).performClick();
        await(() -> "1".equals(((TextView) dialog.findViewById(R.id.kk_dynamic_like_count)).getText().toString()));
        AtomicReference<NewsParser> again = new AtomicReference<>();
        HttpTaskManager.getInstance().submitDefault(new UserNewsTask2(screen, 9003, again::set));
        await(() -> again.get() != null);
        assertTrue(again.get().news.isPraise);
        assertEquals(1, again.get().news.praiseCount);
    }

    @Test
    public void theAuthorDeletesTheirPostAndTheScreenCloses() throws Exception {
        UserInfo author = new UserInfo(null, 0, 0, "Anchor Mei", null, 20001L, "", null, "13900000001", 0, 0, 0, null, 0L, null, null);
        author.setToken(server.server.store().login(20001));
        CommonSetting.getInstance().setUserInfo(author);
        AppSetting.getInstance().setPhoneNumber("13900000001");
        AppSetting.getInstance().setToken(author.getToken());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("dynamicId", 9003L);
        DynamicDetailsActivity screen = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kk_dynamic_details_menu) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.kk_dynamic_details_menu).findViewById(R.id.kk_dynamic_more_view).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_delete) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_delete).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(screen::isFinishing);

        AtomicReference<NewsParser> again = new AtomicReference<>();
        HttpTaskManager.getInstance().submitDefault(new UserNewsTask2(screen, 9003, again::set));
        await(() -> again.get() != null);
        assertFalse(again.get().isSuccess());
    }
}
