/*
 * Checks ApiUrls.buildKeyUrl: the URL must begin with the configured HTTP server address, and the
 * rest, once URL-decoded, must be a JSON object of request parameters holding the FuncTag, the key
 * asked for and the common fields.
 */
package app.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** The key/text URL the HttpTask layer fetches (share texts, configs) goes to the app's own entrance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ApiUrlsTest {

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keyUrlIsTheEntranceWithItsFuncTagOverTheBaseParams() throws Exception {
        String base = MeshowServerConfig.HTTP_SERVER.value();
        String url = ApiUrls.buildKeyUrl("roomShareContent");

        assertTrue(url, url.startsWith(base));
        // Everything after the base is decoded as UTF-8 and parsed as JSON; if the prefix were not
        // exactly the base, the cut would land mid-text and the parse would fail.
        JSONObject params = new JSONObject(URLDecoder.decode(url.substring(base.length()), "UTF-8"));
        assertEquals(50001101, params.getInt("FuncTag"));
        assertEquals("roomShareContent", params.getString("key"));
        // the common fields every request carries
        assertEquals(2, params.getInt("platform"));
        assertTrue(params.has("c") && params.has("l"));
    }
}
