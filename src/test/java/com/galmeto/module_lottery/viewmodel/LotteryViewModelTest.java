package com.galmeto.module_lottery.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonservice.lottery.bean.DrawRequest;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_lottery.api.request.UploadClass;
import com.hongjay.retry.RetryBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/**
 * The free-order draw (D1): a flipped card submits the order's draw once, the server refuses a second draw; a draw
 * that failed for the network is sent again by the retry uploader (MainTabActivity and the lottery page hand it to RequestRetry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class LotteryViewModelTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();
    private LotteryViewModel viewModel;

    @Before
    public void setUp() {
        viewModel = new LotteryViewModel(LibApplication.getSyncInstance());
        viewModel.initLifecycleRegistry();
        viewModel.getMUiChangeLiveData().initStartEvents();
    }

    @Test
    public void theSignedInUsersPaidOrderIsDrawnOnlyOnce() {
        viewModel.requestLottery("NO1700000000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewModel.getResultLiveData().getValue().errorCode);

        viewModel.requestLottery("NO1700000000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewModel.getResultLiveData().getValue());
    }

    @Test
    public void theRetryUploaderSendsAQueuedDrawAndClearsTheStoredErrorList() throws Exception {
        assertTrue(new UploadClass().uploadDrawInfo(new RetryBean<>(new DrawRequest("NO1700000000000"))));
        assertTrue(CommonSetting.getInstance().getDrawErrorList().isEmpty());

        viewModel.requestLottery("NO1700000000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewModel.getResultLiveData().getValue());
    }
}
