/*
 * Feeds ready-made observables to RxUtils.subscribeWithCallback and records what reaches a
 * ResultCallback. Before each test the io and main-thread schedulers are replaced with trampoline,
 * so the whole subscription finishes on the test thread before the assertions run. After each test
 * the plugins are reset. Owner is a minimal ApiServiceBase over an empty interface that fills the
 * owner argument. The tests cover a zero code, a nonzero server code, an UnknownHostException and
 * another exception.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.hongjay.api.service.ApiClient;
import com.hongjay.api.service.ApiServiceBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** How a server answer reaches a request's callback: success, server error code, network failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class RxUtilsTest {

    interface NoApi {
    }

    static class Owner extends ApiServiceBase<NoApi> {
        Owner() {
            super(ApiClient.getInstance());
        }
    }

    static class Recorder implements ResultCallback<Object> {
        Object result;
        /**
         * Starts at -1 so that an onError that never ran can be told apart from the real codes 0
         * and 105 the tests expect.
         */
        long errCode = -1;
        String errMsg;

        @Override
        public void onError(long errCode, String errMsg, Throwable throwable, String s) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        @Override
        public void onResult(Object o) {
            result = o;
        }
    }

    @Before
    public void inline() {
        // trampoline runs scheduled work at once on the calling thread. The callback has therefore
        // fired before subscribeWithCallback returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a response carrying only a code and a message.
     */
    private static BaseResponse response(long code, String msg) {
        BaseResponse r = new BaseResponse();
        r.errorCode = code;
        r.msg = msg;
        return r;
    }

    @Test
    public void successGoesToOnResult() {
        Recorder cb = new Recorder();
        // Code 0 with an empty message is the case expected to reach onResult.
        BaseResponse ok = response(0, "");
        RxUtils.subscribeWithCallback(Observable.just(ok), new Owner(), cb, false);
        assertEquals(ok, cb.result);
        // errCode still at -1 shows onError was never called.
        assertEquals(-1, cb.errCode);
    }

    @Test
    public void aServerErrorCodeGoesToOnErrorWithItsMessage() {
        Recorder cb = new Recorder();
        // A nonzero code such as 10001003 goes to onError with the response's own message, and
        // result stays null.
        RxUtils.subscribeWithCallback(Observable.just(response(10001003, "too often")), new Owner(), cb, false);
        assertNull(cb.result);
        assertEquals(10001003, cb.errCode);
        assertEquals("too often", cb.errMsg);
    }

    @Test
    public void aNetworkFailureIsReportedAsCode105() {
        Recorder cb = new Recorder();
        RxUtils.subscribeWithCallback(Observable.error(new UnknownHostException()), new Owner(), cb, false);
        assertEquals(105, cb.errCode);
        assertEquals("网络错误", cb.errMsg);

        Recorder other = new Recorder();
        // An exception other than UnknownHostException comes through with code 0 and the
        // exception's own message, here "broken".
        RxUtils.subscribeWithCallback(Observable.error(new IllegalStateException("broken")), new Owner(), other, false);
        assertEquals(0, other.errCode);
        assertEquals("broken", other.errMsg);
    }
}
