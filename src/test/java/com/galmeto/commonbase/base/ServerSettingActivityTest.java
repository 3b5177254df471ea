package com.galmeto.commonbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.api.service.FlutterService;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.util2.ResultCallback;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** A user types the server's address on the server screen; the app's requests then go there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ServerSettingActivityTest {

    private StubServer server;

    private static class Answer implements ResultCallback<String> {
        String json;
        long errCode;

        @Override
        public void onError(long errCode, String errMsg, Throwable throwable, String s) {
            this.errCode = errCode;
        }

        @Override
        public void onResult(String json) {
            this.json = json;
        }
    }

    @Before
    public void start() throws Exception {
        server = new StubServer().start(0);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        server.stop();
    }

    @Test
    public void theTypedAddressIsTheServerTheAppCalls() {
        ServerSettingActivity activity = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_server_address)).setText(server.baseUrl());
        activity.findViewById(R.id.btn_server_save).performClick();
        assertTrue(CommonSetting.getInstance().isDebugServer());
        assertTrue(activity.isFinishing());

        FlutterService service = new FlutterService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        Answer banners = new Answer();
        service.sendGet("/api/hall/banner/list", params, banners);
        JsonObject data = JsonParser.parseString(banners.json).getAsJsonObject().getAsJsonObject("data");
        assertEquals(2, data.getAsJsonArray("bannerList").size());

        // a signed-in call without a session: the server's "not signed in" code reaches onError
        Answer member = new Answer();
        service.sendGet("/api/user/member/getUserMemberInfo", new HashMap<>(), member);
        assertEquals(30001007L, member.errCode);
    }
}
