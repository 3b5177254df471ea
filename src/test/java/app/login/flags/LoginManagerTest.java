/*
 * Checks LoginManager.logout against a stub signed-in server. A user whose token the server does
 * not know stays signed in, while a user with a real session is signed out and the stored
 * user_info is cleared. Each sign-in writes the user both to CommonSetting and to its preferences,
 * so the test can check both places.
 */
package app.login.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/** Log out as LoginManager runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class LoginManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);

    /**
     * Builds a UserInfo from JSON holding only userId and token, then stores it in memory and, as
     * JSON, under user_info in the kkSp preferences.
     */
    private void signIn(long userId, String token) {
        UserInfo user = new Gson().fromJson("{\"userId\":" + userId + ",\"token\":\"" + token + "\"}", UserInfo.class);
        CommonSetting.getInstance().setUserInfo(user);
        CommonSetting.getInstance().getKkSp().putString("user_info", new Gson().toJson(user));
    }

    @Test
    public void logoutEndsTheSessionAndARefusedOneKeepsTheUser() {
        // The session string that login returns is one the server accepts; it becomes the token
        // for the second sign-in.
        String session = signedIn.server.store().login(10001);
        // a session the server no longer knows: it refuses, the user stays signed in
        signIn(10001, "not-a-session");
        LoginManager.Companion.getInstance().logout();
        // Idling the main looper runs whatever logout posted there before the user is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CommonSetting.getInstance().getUserInfo());

        signIn(10001, session);
        LoginManager.Companion.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CommonSetting.getInstance().getUserInfo());
        // The default "x" tells an absent key from one cleared to the empty string: the test
        // expects "", so the key must be written empty, not removed.
        assertEquals("", CommonSetting.getInstance().getKkSp().getString("user_info", "x"));
    }
}
