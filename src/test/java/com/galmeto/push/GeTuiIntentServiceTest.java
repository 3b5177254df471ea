/*
 * One Robolectric test: GeTuiIntentService gets an intent carrying a client id, as the push SDK
 * would deliver it, and the test polls the stub server until that id is stored for user 10001, the
 * user the rule signs in.
 */
package com.galmeto.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.igexin.sdk.GTIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.FoundationRoutes;
import stubserver.SignedInServer;

/** Register for push: the client id the SDK hands the app reaches the server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class GeTuiIntentServiceTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void clientIdIsUploadedForTheSignedInUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeTuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42");
        // handleIntent runs the service's intent handling on the test thread.
        Robolectric.buildIntentService(GeTuiIntentService.class, intent).create().handleIntent();

        // onReceiveClientId hands the id on from its own thread to the main looper
        long end = System.currentTimeMillis() + 5000;
        while (FoundationRoutes.clientId(signedIn.server, 10001) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Read once more after the loop, so a timeout fails showing what the server holds, null.
        assertEquals("cid-42", FoundationRoutes.clientId(signedIn.server, 10001));
    }
}
