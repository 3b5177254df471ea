package com.galmeto.module_order.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.SignedInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "com.galmeto.module_order", shadows = ShadowMagic.class)
public class TmpShotTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    static void shot(android.app.Activity a, String name) throws Exception {
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void shots() throws Exception {
        Intent intent = new Intent(LibApplication.getSyncInstance(), SureOrderActivity.class).putExtra("skuId", 5011L).putExtra("skuNum", 1);
        SureOrderActivity activity = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        activity.binding.commitButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        shot(activity, "tmp-pay");
        View friend = Shown.text(activity, "找人代付");
        while (!friend.isClickable()) friend = (View) friend.getParent();
        friend.performClick();
        Shown.text(activity, "邀请朋友代付").performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        shot(activity, "tmp-poster");
        android.widget.ImageView qr = activity.getWindow().getDecorView().findViewById(com.galmeto.module_order.R.id.img_qr_code);
        System.out.println("DBG qr " + qr.getWidth() + " d=" + qr.getDrawable());
        if (qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) { Bitmap bm = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap(); int black=0; for (int x=0;x<bm.getWidth();x++) if (bm.getPixel(x, bm.getHeight()/3)==0xff000000) black++; System.out.println("DBG bm " + bm.getWidth() + " black=" + black); }
    }
}
