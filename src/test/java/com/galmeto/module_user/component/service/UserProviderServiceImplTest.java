/*
 * Checks that the user-provider service can be reached through ARouter by its interface type and
 * by the path "/user/service/UserService", then asks it for a membership change and checks the
 * answer. The callback stores the response in an AtomicReference that is read as soon as
 * fetchMemberChange returns, so the test needs the callback to have run by then. If it has not,
 * answer.get() is null and the first assertion fails with a NullPointerException.
 */
package com.galmeto.module_user.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;
import com.galmeto.commonservice.user.service.UserProviderService;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.util2.ResultCallback;
import stubserver.SignedInServer;

/** UserProviderService: other modules ask ARouter for it and get the signed-in user's membership change. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.component", shadows = ShadowMagic.class)
public class UserProviderServiceImplTest {

    /**
     * JUnit only applies a rule held in a public field, and it applies it around each test.
     */
    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theMembershipComesThroughTheRoutedService() {
        UserProviderService service = ARouter.getInstance().navigation(UserProviderService.class);
        assertNotNull(service);
        // Looking the service up by path must give the same kind of object as the lookup by type.
        assertTrue(ARouter.getInstance().build("/user/service/UserService").navigation() instanceof UserProviderService);

        // The anonymous callback cannot assign a local variable, so it writes the response into
        // this holder.
        AtomicReference<MemberChangeRsp> answer = new AtomicReference<>();
        service.fetchMemberChange(new ResultCallback<MemberChangeRsp>() {
            @Override
            public void onResult(MemberChangeRsp rsp) {
                answer.set(rsp);
            }

            @Override
            public void onError(long code, String msg, Throwable e, String s) {
            }
        });

        assertEquals(1, answer.get().getData().getMemberType());
        assertEquals("二品姐姐", answer.get().getData().getMemberName());
        assertEquals(0, answer.get().getData().getShow());
    }
}
