package com.galmeto.meshow.api.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.api.response.UserImperialEdictCountBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.util2.ResultCallback;
import stubserver.SignedInServer;

/** R22 the paid danmaku (imperial edict): the bag's count and a barrage sent with it; the gift-guidance reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomServiceTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private final RoomService service = new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    /** Result (null while none) and error code (0 while none) of one call. */
    private static final class Answer<T> implements ResultCallback<T> {
        final AtomicLong error = new AtomicLong();
        T result;

        @Override
        public void onError(long errCode, String errMsg, Throwable throwable, String s) {
            error.set(errCode);
        }

        @Override
        public void onResult(T t) {
            result = t;
        }
    }

    private int edictCount() {
        Answer<UserImperialEdictCountBean> answer = new Answer<>();
        service.getImperialEdictCount(new HashMap<>(), answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answer.error.get());
        return answer.result.getData().getCount();
    }

    private long sendEdict(String msg) {
        // as RoomChatPanel.sendMessage builds it
        Map<String, Object> args = new HashMap<>();
        args.put("msg", msg);
        args.put("roomId", 20001L);
        Answer<BaseResponse> answer = new Answer<>();
        service.postRoomCommand(args, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.error.get();
    }

    @Test
    public void barrageUsesUpTheBagsImperialEdicts() {
        assertEquals(3, edictCount());
        assertEquals(0, sendEdict("hello"));
        assertEquals(2, edictCount());
        assertEquals(0, sendEdict("two"));
        assertEquals(0, sendEdict("three"));
        assertEquals(0, edictCount());
        // with the bag empty the server refuses, and the count stays 0
        assertEquals(10200001L, sendEdict("four"));
        assertEquals(0, edictCount());
    }

    @Test
    public void giftSendPopClaimsTheGuidanceRewardOnce() {
        Answer<BaseResponse> first = new Answer<>();
        service.submitRoomRequest(new HashMap<>(), first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.error.get());
        // the reward call spends no imperial edict
        assertEquals(3, edictCount());

        Answer<BaseResponse> second = new Answer<>();
        service.submitRoomRequest(new HashMap<>(), second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10200002L, second.error.get());
    }
}
