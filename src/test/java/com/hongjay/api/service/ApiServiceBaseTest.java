package com.hongjay.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.Lifecycle;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The module services build their Retrofit api on the client's current server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ApiServiceBaseTest {

    public interface PingApi {
        @GET("api/ping")
        Observable<Object> ping();
    }

    public static class PingService extends ApiServiceBase<PingApi> {
        public PingService(ApiClient client) {
            super(client);
        }
    }

    @Test
    public void theApiFollowsTheBaseUrl() {
        ApiClient client = LibApplication.getSyncInstance().getApiServiceManager().getClient();
        client.setBaseUrl("http://one.example");
        PingService service = new PingService(client);
        PingApi first = service.getApiService();
        assertSame(first, service.getApiService());
        assertEquals("http://one.example/", client.getRetrofit().baseUrl().toString());

        client.setBaseUrl("http://two.example/");
        PingApi second = service.getApiService();
        assertNotSame(first, second);
        assertEquals("http://two.example/", client.getRetrofit().baseUrl().toString());
    }

    @Test
    public void aServiceIsAnOwnerThatStaysActive() {
        PingService service = new PingService(null);
        assertSame(ApiClient.getInstance(), service.getClient());
        assertEquals(Lifecycle.State.RESUMED, service.getLifecycle().getCurrentState());
    }
}
