package com.galmeto.module_cashout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_cashout.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.config2.ServerUrlProvider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import app.upload.UploadManager;
import stubserver.OrderPageRoutes;
import stubserver.SignedInServer;

/**
 * Verify identity: name and ID number, the two ID photos picked and uploaded, then the Alipay face check; the user is
 * verified only once the face check has passed. The screen opens by its route, as the red packet page opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_cashout")
public class CertInputActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /** An app on the phone that takes the intent. */
    private static void installed(String app, IntentFilter filter) {
        ComponentName activity = new ComponentName(app, app + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Before
    public void setUp() throws Exception {
        StartApp.asOnAPhone();
        // the phone's photo album and Alipay
        IntentFilter album = new IntentFilter(Intent.ACTION_GET_CONTENT);
        album.addCategory(Intent.CATEGORY_OPENABLE);
        album.addDataType("image/*");
        installed("com.android.gallery", album);
        IntentFilter alipay = new IntentFilter(Intent.ACTION_VIEW);
        alipay.addDataScheme("alipays");
        installed("com.eg.android.AlipayGphone", alipay);
        ServerUrlProvider.debugMode = true;
        // work handed to the main thread waits for its looper, as on the phone (Glide hears back on its own threads)
        RxAndroidPlugins.reset();
        // the OBS client keeps the endpoint of its first upload; each test has a server of its own
        UploadManager.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user taps the empty photo slot, chooses the album and picks a picture there. */
    private static void pickPhoto(CertInputActivity screen, int slot, int color) throws Exception {
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id" + slot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.getBinding().photoRecyclerView.findViewHolderForAdapterPosition(slot).itemView
                .findViewById(R.id.cert_photo_empty_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.tap(StartApp.find(screen, "从相册选择"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void photosUploadAndTheUserIsVerifiedOnlyOnceTheFaceCheckPasses() throws Exception {
        ARouter.getInstance().build("/cashout/CertInputActivity").withInt("cashcertType", 2).navigation(RuntimeEnvironment.getApplication());
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CertInputActivity> controller = Robolectric.buildActivity(CertInputActivity.class, route).setup();
        CertInputActivity screen = controller.get();
        await(() -> screen.photoAdapter.getData().size() == 2);

        screen.getBinding().nameInput.setText("林小雨");
        screen.getBinding().idsInput.setText("11010519950412002X");
        pickPhoto(screen, 0, Color.BLUE);
        await(() -> screen.getPhotoUrl(true) != null);
        pickPhoto(screen, 1, Color.RED);
        await(() -> screen.getBinding().confirmButton.isEnabled());
        assertTrue(screen.getPhotoUrl(false).startsWith(signedIn.server.baseUrl()));
        // the slot shows the uploaded picture under its side's caption
        View slot = screen.getBinding().photoRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(screen.getString(R.string.cash_cert_photo_back), ((TextView) slot.findViewById(R.id.cert_photo_empty_text)).getText().toString());
        ImageView photo = slot.findViewById(R.id.cert_photo_image);
        await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 1);

        // submitting starts Alipay's face check
        screen.getBinding().confirmButton.performClick();
        Intent[] check = new Intent[1];
        await(() -> check[0] != null || (check[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String certifyId = check[0].getData().getQueryParameter("certifyId");
        assertNotNull(certifyId);

        // back from Alipay before the face check passed: not verified
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("demo.cashout://certify"));
        controller.newIntent(back);
        await(() -> StartApp.find(screen, "认证失败") != null);
        assertNull(signedIn.server.store().row("users", "userId", 10001).get("verifyStatus"));

        // the face check passes (Alipay's own answer); back again, the user is verified and goes on to cash out
        OrderPageRoutes.passCertify(signedIn.server.store(), certifyId);
        controller.newIntent(back);
        await(screen::isFinishing);
        JsonObject user = signedIn.server.store().row("users", "userId", 10001);
        assertEquals(2, user.get("verifyStatus").getAsInt());
        assertEquals("林小雨", user.get("certName").getAsString());
        assertEquals(screen.getPhotoUrl(true), user.get("withdrawIdPicFont").getAsString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CashOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("cashOutType", 0));
    }
}
