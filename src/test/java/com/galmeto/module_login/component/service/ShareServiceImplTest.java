/*
 * Gets ShareService from ARouter by its route path, shares a web link and then an image, and
 * checks what reached JShare. After each share the main looper is idled and the last entry of
 * JShareInterface.SHARED is read. Each entry is an array of the platform name and the ShareParams.
 * With no WeChat on the device, the link share ends in a failure toast and the image share calls
 * the callback's onError. The test runs in its own sandbox through instrumentedPackages.
 */
package com.galmeto.module_login.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.share.ShareService;
import com.galmeto.magic.ShadowMagic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import lib.share.core.callback.ShareResultCallBack;

/** ShareService: other modules ask ARouter for it; a web link and an image go to the chosen platform (JShare stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_login.component", shadows = ShadowMagic.class)
public class ShareServiceImplTest {

    @Test
    public void aLinkAndAnImageAreSharedThroughTheRoutedService() {
        // The path must match the service's route; if it does not resolve, navigation gives no
        // service and the next call fails.
        ShareService service = (ShareService) ARouter.getInstance().build("/login/service/ShareService").navigation();

        // Platform code 2 is checked below to reach WechatMoments; the last argument is passed as
        // null.
        service.shareWebLink(2, "https://m.app.example/invite?code=LIN001", "一起来看直播", "Lin 邀请你", null);
        // The share work is posted to the main looper, so idling runs it before SHARED is read.
        ShadowLooper.idleMainLooper();
        // Reading the last element picks this call's entry even if earlier shares left entries in
        // SHARED.
        Object[] link = JShareInterface.SHARED.get(JShareInterface.SHARED.size() - 1);
        assertEquals(WechatMoments.Name, link[0]);
        ShareParams params = (ShareParams) link[1];
        assertEquals(3, params.getShareType());
        assertEquals("https://m.app.example/invite?code=LIN001", params.getUrl());
        assertEquals("一起来看直播", params.getTitle());
        assertEquals("Lin 邀请你", params.getText());
        // no WeChat on the phone: the share fails
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the image goes through JShare too, and the caller hears it failed
        boolean[] failed = new boolean[1];
        service.shareImage(RuntimeEnvironment.getApplication(), 1, "/sdcard/poster.png", new ShareResultCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        ShadowLooper.idleMainLooper();
        Object[] image = JShareInterface.SHARED.get(JShareInterface.SHARED.size() - 1);
        // Platform code 1 reaches Wechat, and the image path is handed through unchanged.
        assertEquals(Wechat.Name, image[0]);
        assertEquals("/sdcard/poster.png", ((ShareParams) image[1]).getImagePath());
        // The failure reached the callback by the time the looper went idle.
        assertTrue(failed[0]);
    }
}
