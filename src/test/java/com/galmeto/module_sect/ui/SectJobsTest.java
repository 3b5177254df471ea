package com.galmeto.module_sect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.sect.bean.SectApplyBean;
import com.galmeto.commonservice.sect.service.SectProviderService;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.util2.ResultCallback;
import stubserver.SignedInServer;

/**
 * T1 all sects and the way to create one, W12 the sect provider (invite info, join). Own sandbox:
 * the app's start gives ARouter its routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_sect", shadows = ShadowMagic.class)
public class SectJobsTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private static class Result<T> implements ResultCallback<T> {
        T value;
        long error;

        @Override
        public void onResult(T t) {
            value = t;
        }

        @Override
        public void onError(long code, String msg, Throwable throwable, String extra) {
            error = code;
        }
    }

    @Test
    public void allSectsListsThemAndCreatingOpensTheCreateScreen() {
        SectAllActivity activity = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the one seeded sect
        assertEquals(1, activity.getViewModelCompat().getRecommendLiveData().getValue().getListData().size());
        assertEquals("青云门", activity.getViewModelCompat().getRecommendLiveData().getValue().getListData().get(0).getSectName());
        assertEquals(0, activity.getViewModelCompat().getCreateInfoLiveData().getValue().getStatus());

        activity.binding.createSectText.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectCreateActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theProviderGivesInviteInfoAndJoinsOnce() {
        SectProviderService provider = ARouter.getInstance().navigation(SectProviderService.class);
        assertNotNull(provider);
        LifecycleOwner owner = Robolectric.buildActivity(SectAllActivity.class).setup().get();

        Result<SectApplyBean> info = new Result<>();
        provider.applyToSect("7001", owner, info);
        ShadowLooper.idleMainLooper();
        assertEquals("青云门", info.value.getData().getSectName());
        assertEquals(2, info.value.getData().getCurrentNum());

        Result<BaseResponse> join = new Result<>();
        provider.exitSect("7001", join);
        ShadowLooper.idleMainLooper();
        assertNotNull(join.value);
        // a second application while the first is pending is refused
        Result<BaseResponse> again = new Result<>();
        provider.exitSect("7001", again);
        ShadowLooper.idleMainLooper();
        assertNull(again.value);
        assertEquals(10600004L, again.error);
    }
}
