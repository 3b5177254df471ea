/*
 * Drives BaseUrlInterceptor.intercept with a hand-made chain and inspects the request it passes
 * on. A request naming DOMAIN_API in the DomainConfig.CUSTOM_HEAD header is expected to get that
 * domain's scheme, host and port, keep its path and query, and lose the header. A request without
 * the header, or with an unknown name, is expected to keep its host. LastChain stands at the end
 * of the chain: it records what proceed receives and answers with a fixed 200 response, so no
 * network is involved.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.DomainConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** Retrofit requests name their server in the urlName header; the interceptor sends them there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class BaseUrlInterceptorTest {

    /** The end of the chain: keeps the request that would go out. */
    static class LastChain implements Interceptor.Chain {
        /**
         * The request the interceptor reads through request().
         */
        final Request request;
        /**
         * Set by proceed; it stays null if the interceptor never proceeds.
         */
        Request sent;

        LastChain(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) {
            sent = request;
            // A minimal response: OkHttp's Response.Builder needs a request, protocol, code and
            // message, and build fails without them.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        @Override
        public Connection connection() {
            // The test sets up no connection or call, so these stubs only satisfy the interface.
            return null;
        }

        @Override
        public Call call() {
            return null;
        }

        /**
         * Timeouts are not used here; the with methods return this same chain, so any call still
         * records into sent.
         */
        @Override
        public int connectTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return this;
        }
    }

    @Before
    public void setUp() {
        // the server settings are read from CommonSetting, which needs the app and its router
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNamedRequestGoesToThatDomainWithPathAndQueryKept() throws IOException {
        // The expected target is read from the same DomainConfig value the header names, so the
        // test holds for whatever domain is configured.
        HttpUrl target = HttpUrl.parse(DomainConfig.DOMAIN_API.value());
        LastChain chain = new LastChain(new Request.Builder()
                .url("http://placeholder.invalid:81/api/v1/rooms?id=5")
                .header(DomainConfig.CUSTOM_HEAD, "DOMAIN_API").build());

        new BaseUrlInterceptor().intercept(chain);

        assertEquals(target.host(), chain.sent.url().host());
        assertEquals(target.scheme(), chain.sent.url().scheme());
        assertEquals(target.port(), chain.sent.url().port());
        // The path and query survive the move: /api/v1/rooms and id=5.
        assertEquals("/api/v1/rooms", chain.sent.url().encodedPath());
        assertEquals("5", chain.sent.url().queryParameter("id"));
        // The naming header is expected to be stripped before the request goes out.
        assertNull(chain.sent.header(DomainConfig.CUSTOM_HEAD));
    }

    @Test
    public void requestsWithoutAKnownNameAreSentAsTheyAre() throws IOException {
        Request plain = new Request.Builder().url("http://placeholder.invalid/x").build();
        LastChain chain = new LastChain(plain);
        new BaseUrlInterceptor().intercept(chain);
        // With no header the request is expected to be passed on as it is, compared with
        // assertEquals on the request itself.
        assertEquals(plain, chain.sent);

        Request unknown = new Request.Builder().url("http://placeholder.invalid/x").header(DomainConfig.CUSTOM_HEAD, "NOPE").build();
        LastChain other = new LastChain(unknown);
        new BaseUrlInterceptor().intercept(other);
        // For an unknown name only the host is checked, not whether the header stays.
        assertEquals("placeholder.invalid", other.sent.url().host());
    }
}
