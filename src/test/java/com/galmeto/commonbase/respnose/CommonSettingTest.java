package com.galmeto.commonbase.respnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The shop's stored settings: server choice, login state and the list of failed lotteries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class CommonSettingTest {

    @After
    public void reset() {
        CommonSetting.getInstance().setServerType(0);
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
    }

    @Test
    public void theH5LinksAreOnTheChosenDomainOnce() {
        CommonSetting.getInstance();
        assertTrue(CommonSetting.TOP_UP_URL.startsWith(CommonSetting.DOMAIN_H5));
        assertEquals(CommonSetting.DOMAIN_H5.length(), CommonSetting.TOP_UP_URL.indexOf("/mys/topUp"));
    }

    @Test
    public void onlyServerTypeOneIsTheDebugServer() {
        CommonSetting setting = CommonSetting.getInstance();
        assertEquals(0, setting.serverType());
        assertFalse(setting.isDebugServer());
        setting.setServerType(1);
        assertTrue(setting.isDebugServer());
        setting.setServerType(2);
        assertEquals(2, setting.serverType());
        assertFalse(setting.isDebugServer());
    }

    @Test
    public void debugUrlsMoveToTheStoredServerAddress() {
        String entrance = "http://api.staging.example/service/entrance?parameter=";
        assertEquals(entrance, CommonSetting.debugUrl(entrance));
        CommonSetting.putString(CommonSetting.SERVER_URL, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/service/entrance?parameter=", CommonSetting.debugUrl(entrance));
        assertEquals("http://127.0.0.1:8080/", CommonSetting.debugUrl("https://api-test.example/"));
        assertEquals("market://details?id=x", CommonSetting.debugUrl("market://details?id=x"));
    }

    @Test
    public void loggedInNeedsAUserATokenAndAnId() {
        CommonSetting setting = CommonSetting.getInstance();
        assertFalse(setting.isLogin());
        UserInfo user = new UserInfo(null, 1, 0, "kk", null, 42L, "", null, null, 0, 0, 0, null, 0L, null, null);
        setting.setUserInfo(user);
        assertFalse(setting.isLogin());
        user.setToken("t0k3n");
        assertTrue(setting.isLogin());
        user.setUserId(0L);
        assertFalse(setting.isLogin());
    }

    @Test
    public void drawErrorsSurviveAsAList() {
        CommonSetting setting = CommonSetting.getInstance();
        setting.setDrawErrorList(Arrays.asList("a1", "b2"));
        assertEquals(Arrays.asList("a1", "b2"), setting.getDrawErrorList());
        setting.setDrawErrorList(new java.util.ArrayList<>());
        assertEquals(Collections.emptyList(), setting.getDrawErrorList());
    }
}
