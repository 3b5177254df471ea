package com.galmeto.kkcxlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.ServerSettingActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.common.AppSetting;
import stubserver.StubServer;

/**
 * The start command (README): runs the app in Robolectric as Android would. The replacement server
 * starts first and the app is pointed at it through its own server screen; then the manifest's
 * Application and its launcher activity run, and each activity the app starts is followed. For each
 * screen it prints the class and the texts shown and saves a PNG under target/start/. An optional
 * argument (-Dstart.open=...) is a link in the app's scheme or a route path, opened next; -Dstart.user=<id> starts
 * with that user of the server signed in (as after an earlier run), past the login gate.
 * It asserts nothing: it is no test of a job (the name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class,
        instrumentedPackages = "com.galmeto.kkcxlive")
public class StartApp {

    static final int MAX_SCREENS = 8;
    int shot;

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start(Integer.getInteger("start.port", 0));
        try {
            System.out.println("== server " + server.baseUrl());
            // the app's own server setting, as a user would use it
            Activity setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
            ((EditText) setting.findViewById(R.id.et_server_address)).setText(server.baseUrl());
            setting.findViewById(R.id.btn_server_save).performClick();
            idle();
            // the older request layer takes the server choice when the profile loads at start: as after a restart
            AppSetting.getInstance().loadProfile();

            long user = Long.getLong("start.user", 0L);
            if (user != 0) {
                // a user signed in on an earlier run: the session LoginManager keeps
                System.out.println("== signed in as " + user);
                UserInfo info = new UserInfo(null, 0, 0, null, null, user, server.store().login(user), null, null, 0, 0, 0, null, 0L, null, null);
                CommonSetting.getInstance().setUserInfo(info);
            }
            Intent launch = setting.getPackageManager().getLaunchIntentForPackage(setting.getPackageName());
            Activity current = follow(launch);
            String open = System.getProperty("start.open", "");
            if (!open.isEmpty() && current != null) {
                System.out.println("== opening " + open);
                if (open.startsWith("/")) {
                    ARouter.getInstance().build(open).navigation(current);
                    follow(shadowOf(current).getNextStartedActivity());
                } else {
                    follow(new Intent(Intent.ACTION_VIEW, Uri.parse(open)).setPackage(current.getPackageName()));
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Shows the screen the intent starts, then each screen the app starts from it; returns the last one. */
    Activity follow(Intent intent) throws Exception {
        Activity last = null;
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            Class<? extends Activity> cls = activityOf(intent);
            if (cls == null) {
                System.out.println("== no activity in the build for " + intent);
                break;
            }
            Activity activity;
            try {
                // as Android does, an activity that finishes while it is created is not started
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
                activity = controller.get();
                if (!activity.isFinishing()) {
                    controller.start().postCreate(null).resume().visible();
                }
                idle();
            } catch (RuntimeException e) {
                System.out.println("== " + cls.getName() + " stopped: " + e);
                break;
            }
            if (activity.isFinishing() && activity.getWindow().getDecorView().getWidth() == 0) {
                System.out.println("== " + cls.getName() + " finished while it was created");
                last = activity;
                intent = next(activity);
                continue;
            }
            show(activity);
            View agree = activity.getWindow().getDecorView()
                    .findViewById(com.galmeto.module_login.R.id.user_agree_confirm_btn);
            if (agree != null && agree.isShown() && Boolean.parseBoolean(System.getProperty("start.agree", "true"))) {
                System.out.println("== the user agrees");
                agree.performClick();
                idle();
            }
            last = activity;
            intent = next(activity);
            if (intent == null) {
                System.out.println("== " + cls.getSimpleName() + " starts no other screen");
            }
        }
        return last;
    }

    /**
     * The next screen the activity (or, through the application context, the app) starts; a permission
     * request on the way is granted, as the user would.
     */
    static Intent next(Activity activity) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("== the user grants " + java.util.Arrays.toString(names));
            shadowOf(app).grantPermissions(names);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.activityInfo.name : null;
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName());
        texts(decor);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicInteger rc = new AtomicInteger(-1);
        PixelCopy.request(activity.getWindow(), bmp, rc::set, new Handler(Looper.getMainLooper()));
        idle();
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    static void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** java -cp ... com.galmeto.kkcxlive.StartApp [link or route] */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.open", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars",
                System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
