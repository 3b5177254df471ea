/*
 * Opens the screen for route /KKCommon/applySign through ARouter, takes the intent that was
 * started, and builds SignAgreementActivity from it. This way the route's extras reach the
 * activity as they would in the app. Two tests check the web view's JavaScript bridges. They
 * should give user info only while the page is on the server's address and should start nothing
 * for a screen the router does not open. A third test checks the sign button and the gem threshold
 * shown. Debug mode is switched on before each test and off after it.
 */
package com.galmeto.kkcommon.apply.agreement;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_flutter.demo.NativePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/** /KKCommon/applySign shows what the server says of the user's anchor agreement: the gems a talent needs, whether they may sign. */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the manifest's Application starts ARouter with the route tables
@Config(instrumentedPackages = "com.galmeto.kkcommon.apply.agreement", shadows = ShadowMagic.class)
public class SignAgreementActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        StartApp.asOnAPhone();
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        // debugMode is static. Clearing it keeps it from carrying over into tests that run later
        // in the same process.
        ServerUrlProvider.debugMode = false;
    }

    private SignAgreementActivity open() {
        // With the application as context, the route's activity is started on the application,
        // where Robolectric records the intent.
        ARouter.getInstance().build("/KKCommon/applySign").navigation(RuntimeEnvironment.getApplication());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from the recorded intent passes the route's extras into the activity instead of
        // an empty intent.
        return (SignAgreementActivity) Robolectric.buildActivity(SignAgreementActivity.class, opened).setup().get();
    }

    @Test
    public void theAgreementPagesBridgesHandTheUserOnlyToTheAppsOwnPages() throws Exception {
        SignAgreementActivity screen = open();
        // Waits until the web view has been asked to load a page, so the bridges have a loaded
        // address to check against.
        await(() -> shadowOf(screen.webView).getLastLoadedUrl() != null);
        // Both bridges are looked up by the names they were registered under on the web view.
        WebViewTool.BannerJsInterface banner = (WebViewTool.BannerJsInterface) shadowOf(screen.webView).getJavascriptInterface("bannerAPIJava");
        WebViewTool.AppJsInterface app = (WebViewTool.AppJsInterface) shadowOf(screen.webView).getJavascriptInterface("Application");
        // the agreement page, on the server's web address
        assertNotNull(banner.getUserInfo());
        assertNotNull(app.getUserInfo());
        // After another host is loaded, the same bridge objects must answer null.
        screen.webView.loadUrl("https://elsewhere.example/page");
        assertNull(banner.getUserInfo());
        assertNull(app.getUserInfo());
    }

    @Test
    public void theAgreementPagesBridgesOpenOnlyScreensTheRouterOpens() throws Exception {
        SignAgreementActivity screen = open();
        await(() -> shadowOf(screen.webView).getLastLoadedUrl() != null);
        ((WebViewTool.BannerJsInterface) shadowOf(screen.webView).getJavascriptInterface("bannerAPIJava"))
                .startCustomActivity(NativePageActivity.class.getName(), null, null);
        ((WebViewTool.AppJsInterface) shadowOf(screen.webView).getJavascriptInterface("Application"))
                .startCustomActivity(NativePageActivity.class.getName(), null, null);
        // Neither bridge's call to open NativePageActivity led to a started activity on the
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutARoomSeesTheGemsNeededAndMayNotSignYet() throws Exception {
        SignAgreementActivity screen = open();
        // user 10001 hosts no room (state 0); the seed's talent threshold is 50000
        await(() -> "暂未达到签约条件".equals(screen.signButton.getText().toString()));
        // The button shows the not-yet-eligible text and cannot be pressed.
        assertFalse(screen.signButton.isEnabled());
        Shown.view(screen.signButton);
        // The threshold from the server appears as text on the screen.
        Shown.text(screen, "50000");
    }
}
