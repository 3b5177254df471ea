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

/** The shop's stored settings: the H5 links and the login state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class CommonSettingTest {

    @After
    public void reset() {
        CommonSetting.getInstance().setUserInfo(null);
    }

    @Test
    public void theH5LinksAreOnTheChosenDomainOnce() {
        CommonSetting.getInstance();
        assertTrue(CommonSetting.TOP_UP_URL.startsWith(CommonSetting.DOMAIN_H5));
        assertEquals(CommonSetting.DOMAIN_H5.length(), CommonSetting.TOP_UP_URL.indexOf("/mys/topUp"));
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
}
