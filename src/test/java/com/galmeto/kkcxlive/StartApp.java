package com.galmeto.kkcxlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.ServerSettingActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import app.common.AppSetting;
import stubserver.StubServer;

/**
 * The start command (README): runs the app in Robolectric as Android would. The replacement server
 * starts first and the app is pointed at it through its own server screen; then the manifest's
 * Application and its launcher activity run, and each activity the app starts is followed. For each
 * screen it prints the class and the texts shown and saves a PNG under target/start/. An optional
 * argument (-Dstart.open=...) is a link in the app's scheme or a route path, opened next; -Dstart.user=<id> starts
 * with that user of the server signed in (as after an earlier run), past the login gate; -Dstart.steps="..." then
 * takes a user's steps on the top screen, separated by ';': tap:&lt;shown text or view id name&gt;, press:&lt;text or id&gt;
 * (a long press), type:&lt;text&gt; (into the focused or the only shown edit field; type:sms, the last code texted),
 * enter, scroll:&lt;text or id&gt;, swipe:up|down|left|right, back, home (the home key, then back to the app), turn, wait:&lt;ms&gt; (runs the looper as that time passes, on the clock too). After each step the
 * top screen's texts and those of any dialog or popup window over it are printed and a screenshot saved; a screen the
 * step starts is followed. As on a phone, starting an activity that the manifest does not declare fails.
 * -Dstart.open=all opens each activity route of the built route tables in turn from the home instead (openAll).
 * The screen capture's ImageReader is Robolectric's that counts frames (the capture stand-in posts one a capture), not
 * the native one, which hands out a frame for each ask. It asserts nothing: it is no test of a job (the name keeps it
 * out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowMagic.class, ShadowImageReader.class},
        instrumentedPackages = "com.galmeto.kkcxlive")
public class StartApp {

    static final int MAX_SCREENS = 8;
    StubServer server;
    int shot;
    /** The screens followed, the top one last. */
    final Deque<Activity> screens = new ArrayDeque<>();
    /** The toasts printed so far. */
    int toasts;
    /** The codes the replacement server texted that the phone has read, and the last one. */
    final java.util.Set<long[]> smsRead = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    String lastSms;
    final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** The screens stopped under another one. */
    final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** The screens started for a result: Robolectric's record of the start (who asked, the request code). */
    final java.util.Map<Activity, Object> requests = new java.util.HashMap<>();

    /** As on a phone: an activity the manifest does not declare can't start; the system's permission screen can. */
    public static void asOnAPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName grant = new ComponentName("org.robolectric.permissioncontroller", "GrantPermissionsActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(grant);
        IntentFilter request = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        request.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(grant, request);
    }

    static final ComponentName GALLERY = new ComponentName("com.android.gallery3d", "com.android.gallery3d.Pick");
    static final ComponentName BROWSER = new ComponentName("com.android.browser", "com.android.browser.Browser");
    static final ComponentName SHARE = new ComponentName("android", "com.android.internal.app.ChooserActivity");
    static int pictures;

    /**
     * The phone's own apps the app hands over to, there beside the permission screen: the gallery (a pick
     * answers with a picture the run writes), the screen-capture consent (answers "start now"), the
     * browser (prints the address it was given) and the share sheet (prints what is shared); next() answers for them.
     */
    static void phoneApps() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.addDataType("image/*");
        pm.addActivityIfNotPresent(GALLERY);
        pm.addIntentFilterForActivity(GALLERY, pick);
        pm.addActivityIfNotPresent(captureConsent());
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        pm.addActivityIfNotPresent(BROWSER);
        pm.addIntentFilterForActivity(BROWSER, web);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        pm.addActivityIfNotPresent(SHARE);
        pm.addIntentFilterForActivity(SHARE, send);
    }

    static ComponentName captureConsent() {
        return RuntimeEnvironment.getApplication().getSystemService(MediaProjectionManager.class)
                .createScreenCaptureIntent().getComponent();
    }

    @Test
    public void start() throws Exception {
        server = new StubServer().start(Integer.getInteger("start.port", 0));
        // screenshots drawn from the views: a hardware PixelCopy reads an ImageReader, which the screen-capture
        // stand-in (app.screen.capture.ShadowMirrorImage) fills with the first resumed activity
        System.setProperty("robolectric.pixelCopyRenderMode", "software");
        // as on a phone, an animation's frames come as the clock passes (an animation that keeps replaying does
        // not hold the looper), not all at once with the clock jumped to its end
        ShadowChoreographer.setPaused(true);
        // and a view's animation (an Animation on a view) runs as its window is drawn in each frame, at the frame's
        // time, and the view hears its start and end (a pull to refresh's spinner refreshes at its end): Robolectric's
        // own stepping of it, apart from any drawing, never tells the view
        ShadowView.setUseRealViewAnimations(true);
        Choreographer.getInstance().postFrameCallback(StartApp::drawWindows);
        asOnAPhone();
        phoneApps();
        // the phone's storage is mounted and it is online (the gift player and the upload screens check these first)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and has the free space a phone has, 4 GB of 32 GB in 4 KB blocks (the host's StatFs reports 0 until told)
        ShadowStatFs.registerStats("/", 8 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
        inFront(true);
        try {
            System.out.println("== server " + server.baseUrl());
            // the app's own server setting, as a user would use it
            ActivityController<ServerSettingActivity> settingScreen = Robolectric.buildActivity(ServerSettingActivity.class).setup();
            Activity setting = settingScreen.get();
            ((EditText) setting.findViewById(R.id.et_server_address)).setText(server.baseUrl());
            setting.findViewById(R.id.btn_server_save).performClick();
            idle();
            // it finishes on save: as on a phone, it is destroyed (the screen capture sees the resumed screen, not it)
            settingScreen.pause().stop().destroy();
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
            if (open.equals("all") && current != null) {
                openAll(current);
            } else if (!open.isEmpty() && current != null) {
                System.out.println("== opening " + open);
                if (open.startsWith("/")) {
                    // the query's values go to the route as its extras, as in openAll
                    ARouter.getInstance().build(Uri.parse(open)).navigation(current);
                    follow(shadowOf(current).getNextStartedActivity());
                } else {
                    follow(new Intent(Intent.ACTION_VIEW, Uri.parse(open)).setPackage(current.getPackageName()));
                }
            }
            String steps = System.getProperty("start.steps", "");
            if (!steps.isEmpty() && !screens.isEmpty()) {
                steps(steps);
            }
        } finally {
            server.stop();
        }
    }

    /** The seeded ids (stubs/server seed.json and the routes' own data) that the route parameters name. */
    static final Uri SEEDED = Uri.parse("?goodsId=501&skuId=5011&skuNum=1&brandId=1&categoryId=1&orderNo=NO1700000000000"
            + "&dynamicId=9001&mNewsId=9004&topicId=501&sectId=7001&userId=20001&roomId=20001&cashOutType=2"
            + "&cashRecordType=2&modeType=2&title=Store&orderType=0&hint=tea&sectAllType=1&sectEditType=0"
            + "&router_souce=2&goldSource=me&url=about%3Ablank&categoryName=Tea");

    /**
     * -Dstart.open=all: opens each activity route of the built route tables in turn from the home, with
     * the seeded ids its parameters name; a screenshot of each (with the dialogs over it), then one line
     * a route saying whether its screen opened.
     */
    void openAll(Activity home) throws Exception {
        java.util.Map<String, com.alibaba.android.arouter.facade.model.RouteMeta> routes = new java.util.TreeMap<>();
        for (String table : home.getSharedPreferences(com.alibaba.android.arouter.utils.Consts.AROUTER_SP_CACHE_KEY, 0)
                .getStringSet(com.alibaba.android.arouter.utils.Consts.AROUTER_SP_KEY_MAP, new java.util.HashSet<>())) {
            if (table.matches(".*\\$\\$Group\\$\\$[^$]+")) {
                ((com.alibaba.android.arouter.facade.template.IRouteGroup) Class.forName(table).getConstructor().newInstance())
                        .loadInto(routes);
            }
        }
        StringBuilder lines = new StringBuilder();
        for (java.util.Map.Entry<String, com.alibaba.android.arouter.facade.model.RouteMeta> route : routes.entrySet()) {
            if (route.getValue().getType() != com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY) {
                continue;
            }
            Uri.Builder uri = Uri.parse(route.getKey()).buildUpon();
            java.util.Map<String, Integer> params = route.getValue().getParamsType();
            for (String key : params == null ? new java.util.HashSet<String>() : params.keySet()) {
                if (SEEDED.getQueryParameter(key) != null) {
                    uri.appendQueryParameter(key, SEEDED.getQueryParameter(key));
                }
            }
            System.out.println("== opening " + uri);
            String result;
            ActivityController<? extends Activity> controller = null;
            try {
                ARouter.getInstance().build(uri.build()).navigation(home);
                idle();
                Intent intent = shadowOf(home).getNextStartedActivity();
                Class<? extends Activity> cls = intent == null ? null : activityOf(intent);
                if (cls == null) {
                    result = "no screen started";
                } else {
                    controller = Robolectric.buildActivity(cls, intent).create();
                    if (!controller.get().isFinishing()) {
                        controller.start().postCreate(null).resume().visible();
                    }
                    idle();
                    Activity activity = controller.get();
                    if (activity.isFinishing()) {
                        result = cls.getSimpleName() + " finished at once";
                    } else {
                        show(activity);
                        int dialogs = windows(activity).size() - 1;
                        result = cls.getSimpleName() + " opened" + (dialogs > 0 ? ", " + dialogs + " dialog(s) over it" : "");
                    }
                    Intent started = next(activity);
                    if (started != null) {
                        result += ", starts " + started.getComponent().getShortClassName();
                    }
                }
            } catch (Throwable e) {
                result = "crashed: " + e;
               
            }
            try {
                if (controller != null) {
                    controller.pause().stop().destroy();
                    idle();
                }
            } catch (Throwable e) {
                result += " (closing: " + e + ")";
            }
            System.gc();
            lines.append(String.format("%-40s %s%n", route.getKey(), result));
        }
        System.out.println("== every route:\n" + lines);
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
            Activity running = running(cls, intent);
            if (running != null) {
                // as Android does, the one already running hears the intent, and the screens over it close
                for (java.util.Iterator<Activity> over = screens.descendingIterator(); over.hasNext(); ) {
                    Activity screen = over.next();
                    if (screen == running) {
                        break;
                    }
                    screen.finish();
                }
                controllers.get(running).newIntent(intent);
                idle();
                closeFinished();
                show(running);
                last = running;
                intent = next(running);
                continue;
            }
            Activity activity;
            Object request = requestOf(intent);
            try {
                // as Android does, an activity that finishes while it is created is not started
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
                activity = controller.get();
                controllers.put(activity, controller);
                if (request != null) {
                    requests.put(activity, request);
                }
                if (!activity.isFinishing()) {
                    // the top screen's window has the focus (the keyboard's keys go to it); Robolectric shows a
                    // window only with frames that come at once
                    boolean paused = ShadowChoreographer.isPaused();
                    ShadowChoreographer.setPaused(false);
                    controller.start().postCreate(null).resume().visible();
                    ShadowChoreographer.setPaused(paused);
                    // a frame asked for while the choreographer was paused comes as the clock passes: its
                    // traversal attaches the new window before it takes the focus
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                    controller.windowFocusChanged(true);
                }
                idle();
            } catch (RuntimeException e) {
                System.out.println("== " + cls.getName() + " stopped: " + e);
                break;
            }
            if (activity.isFinishing() && activity.getWindow().getDecorView().getWidth() == 0) {
                System.out.println("== " + cls.getName() + " finished while it was created");
                // the screen under it was paused for it, hears its result, and resumes now it is gone, as on a phone
                Activity under = screens.peekLast();
                if (under != null && !under.isFinishing() && !stopped.contains(under)) {
                    controllers.get(under).pause();
                    result(activity, under);
                    if (!under.isFinishing()) {
                        controllers.get(under).resume();
                    }
                    idle();
                }
                last = activity;
                intent = next(activity);
                controllers.remove(activity).close();
                continue;
            }
            // the screen under it is paused and stopped, as on a phone
            Activity under = screens.peekLast();
            if (under != null && !under.isFinishing() && stopped.add(under)) {
                controllers.get(under).windowFocusChanged(false).pause().stop();
            }
            screens.add(activity);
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
     * request on the way is granted, as the user would, and the phone's own apps (phoneApps) answer.
     */
    static Intent next(Activity activity) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (;;) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            android.content.pm.ResolveInfo info = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
            ComponentName to = intent == null ? null : intent.getComponent() != null ? intent.getComponent()
                    : info != null ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name) : null;
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("== the user grants " + java.util.Arrays.toString(names));
                shadowOf(app).grantPermissions(names);
                // and the screen hears the answer, as from the system's permission screen
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            } else if (GALLERY.equals(to)) {
                // the user picks a picture in the phone's gallery: a plain one the run writes
                Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                picture.eraseColor(new int[] {Color.rgb(66, 133, 244), Color.rgb(219, 68, 55), Color.rgb(15, 157, 88)}[pictures % 3]);
                File file = new File(app.getCacheDir(), "gallery-" + ++pictures + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                System.out.println("== the gallery gives " + file);
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } else if (to != null && to.equals(captureConsent())) {
                System.out.println("== the phone asks to capture the screen: the user taps \"start now\"");
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
                        new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder()));
            } else if (BROWSER.equals(to)) {
                System.out.println("== the browser opens " + intent.getDataString());
            } else if (SHARE.equals(to)) {
                System.out.println("== the share sheet shares " + intent.getType() + ": " + intent.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                return intent;
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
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

    /** Takes the user's steps (-Dstart.steps) on the top screen, following each screen a step starts. */
    void steps(String steps) throws Exception {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon).trim();
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            Activity top = screens.getLast();
            System.out.println("== step " + step);
            if (verb.equals("tap") || verb.equals("press")) {
                View v = find(top, arg);
                if (v == null) {
                    System.out.println("== nothing shown to " + verb + ": " + arg);
                } else if (verb.equals("press")) {
                    press(v);
                } else if (!tapSpan(v, arg.trim())) {
                    tap(v);
                }
            } else if (verb.equals("type")) {
                EditText field = editField(top);
                texted();
                if (field == null) {
                    System.out.println("== no focused or single edit field to type into");
                } else if (arg.equals("sms") && lastSms == null) {
                    System.out.println("== no code texted to the phone yet");
                } else {
                    field.requestFocus();
                    field.setText(arg.equals("sms") ? lastSms : arg);
                }
            } else if (verb.equals("enter")) {
                // the keyboard's action key: the focused field's IME action (a plain Enter where it names none)
                EditText field = editField(top);
                if (field == null) {
                    System.out.println("== no focused or single edit field for the keyboard");
                } else {
                    field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                }
            } else if (verb.equals("scroll")) {
                scroll(top, arg.trim());
            } else if (verb.equals("swipe")) {
                swipe(top, arg.trim());
            } else if (verb.equals("turn")) {
                // the phone turned to landscape: the activity hears the new configuration, as the manifest asks
                RuntimeEnvironment.setQualifiers("+land");
                controllers.get(top).configurationChange(new android.content.res.Configuration(
                        RuntimeEnvironment.getApplication().getResources().getConfiguration()));
            } else if (verb.equals("back")) {
                back(top);
            } else if (verb.equals("home")) {
                home(top);
            } else if (verb.equals("wait")) {
                live(Long.parseLong(arg.trim()));
            } else {
                System.out.println("== unknown step " + step);
            }
            idle();
            texted();
            int shots = shot;
            Intent intent = next(top);
            if (intent != null) {
                follow(intent);
            }
            closeFinished();
            if (shot == shots) {
                show(screens.getLast());
            }
        }
    }

    /** Prints each toast shown since the last screen was shown, as the phone shows them. */
    void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            String text = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toast), "text");
            System.out.println("== toast \"" + (text == null && toast.getView() != null ? allText(toast.getView()) : text) + "\"");
        }
    }

    /** The texts a view holds (a custom toast's), one after the other. */
    static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = allText(((ViewGroup) v).getChildAt(i));
            out.append(out.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return out.toString();
    }

    /** The phone reads each code the replacement server texts to it (kept with its time in the server's store). */
    void texted() {
        synchronized (server.store()) {
            java.util.Map<String, long[]> codes = ReflectionHelpers.getField(server.store(), "smsCodes");
            long newest = -1;
            for (java.util.Map.Entry<String, long[]> sms : codes.entrySet()) {
                if (smsRead.add(sms.getValue())) {
                    System.out.println("== sms to " + sms.getKey() + ": " + sms.getValue()[0]);
                    if (sms.getValue()[1] > newest) {
                        newest = sms.getValue()[1];
                        lastSms = String.valueOf(sms.getValue()[0]);
                    }
                }
            }
        }
    }

    /** The screen that a single-task activity (or a single-top one on top) already runs as, or null. */
    Activity running(Class<? extends Activity> cls, Intent intent) throws Exception {
        int mode = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        boolean top = mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (Activity screen : screens) {
            if (screen.getClass() == cls && !screen.isFinishing() && (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE || top && screen == screens.getLast())) {
                return screen;
            }
        }
        return null;
    }

    /**
     * As on a phone, a finished screen is destroyed, and the one under it comes back on top (restarted, then it hears
     * the result of a screen it started for one, then resumed); a screen it starts on the result is followed.
     */
    void closeFinished() throws Exception {
        java.util.Map<Activity, Activity> closed = new java.util.LinkedHashMap<>();
        Activity under = null;
        for (Activity activity : new ArrayList<>(screens)) {
            if (activity.isFinishing() && screens.size() > 1) {
                screens.remove(activity);
                stopped.remove(activity);
                controllers.remove(activity).close();
                System.out.println("== " + activity.getClass().getSimpleName() + " closed");
                closed.put(activity, under);
            } else {
                under = activity;
            }
        }
        Activity top = screens.getLast();
        boolean back = stopped.remove(top);
        if (back) {
            controllers.get(top).restart();
        }
        boolean heard = false;
        for (java.util.Map.Entry<Activity, Activity> screen : closed.entrySet()) {
            heard |= result(screen.getKey(), screen.getValue());
        }
        if (back && !top.isFinishing()) {
            controllers.get(top).resume().windowFocusChanged(true);
        }
        if (back || heard) {
            idle();
            Intent intent = next(top);
            if (intent != null) {
                follow(intent);
                closeFinished();
            }
        }
    }

    /** Robolectric's record of the intent's start when it was started for a result, else null. */
    static Object requestOf(Intent intent) {
        Object instrumentation = Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        java.util.Map<Intent.FilterComparison, Object> started = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
        Object request = started.get(new Intent.FilterComparison(intent));
        return request != null && (int) ReflectionHelpers.getField(request, "requestCode") >= 0 ? request : null;
    }

    /**
     * As Android does for a screen started for a result: the screen that asked, under it, hears what it set
     * (setResult), with the request code. Returns whether one heard it.
     */
    boolean result(Activity finished, Activity under) {
        Object request = requests.remove(finished);
        if (request == null || under == null || under.isFinishing()) {
            return false;
        }
        System.out.println("== " + under.getClass().getSimpleName() + " hears the result of " + finished.getClass().getSimpleName());
        shadowOf(under).internalCallDispatchActivityResult(ReflectionHelpers.getField(request, "target"),
                ReflectionHelpers.getField(request, "requestCode"), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        return true;
    }

    /** The windows over the activity: its own, then each dialog or popup window it shows, the top one last. */
    static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(
                WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            if (root == activity.getWindow().getDecorView()
                    || (root.isShown() && ownerOf(root) == activity)) {
                out.add(root);
            }
        }
        return out;
    }

    static Activity ownerOf(View root) {
        Context c = root.getContext();
        try {
            c = ((Window) ReflectionHelpers.getField(root, "mWindow")).getContext();
        } catch (RuntimeException notAWindowDecor) {
            // a popup window's root: its own context
        }
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * The layers a finger meets, the top one last: each window, and each popup that a window's decor holds over
     * its screen (as XPopup adds its popups).
     */
    static List<View> layers(Activity activity) {
        List<View> out = new ArrayList<>();
        for (View window : windows(activity)) {
            out.add(window);
            for (int i = 1; window instanceof ViewGroup && i < ((ViewGroup) window).getChildCount(); i++) {
                out.add(((ViewGroup) window).getChildAt(i));
            }
        }
        return out;
    }

    /** A shown view whose id name or text is the given one, else one whose text holds it, in the top layer first. */
    public static View find(Activity activity, String what) {
        return find(activity, what, true);
    }

    /**
     * As find, in sight or (inSight false) anywhere on a shown page, scrolled out of sight or not; what#n is the
     * n-th shown (from 1) of those alike.
     */
    static View find(Activity activity, String what, boolean inSight) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(what.trim());
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        List<View> layers = layers(activity);
        for (int i = layers.size() - 1; i >= 0; i--) {
            for (boolean exact : new boolean[] {true, false}) {
                List<View> found = new ArrayList<>();
                find(layers.get(i), nth.matches() ? nth.group(1).trim() : what.trim(), exact, inSight, found);
                if (found.size() >= n) {
                    return found.get(n - 1);
                }
            }
        }
        return null;
    }

    static void find(View v, String what, boolean exact, boolean inSight, List<View> found) {
        if (inSight ? !inWindow(v) : !v.isShown()) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && (exact ? text.toString().trim().equals(what) : text.toString().contains(what))
                || exact && v.getId() != View.NO_ID && what.equals(idName(v))) {
            found.add(v);
            return;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), what, exact, inSight, found);
        }
    }

    /** Its id name, else its text, else its class. */
    static String name(View v) {
        String id = v.getId() == View.NO_ID ? null : idName(v);
        return id != null ? id : v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : v.getClass().getSimpleName();
    }

    static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Taps the view as a finger would: the item of a list, or the nearest view that takes clicks. A disabled
     * one takes the tap and does nothing; an edit field not focused yet takes the focus. A group that takes no
     * clicks itself (a banner, a pager) gets the touch at its centre, where the child under the finger takes it, and
     * a view that takes none, nor any parent of it (a label over its button), at its text, where the view under it does.
     */
    public static void tap(View v) {
        if (v instanceof ViewGroup && !v.hasOnClickListeners() && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            touch(v);
            return;
        }
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            // an item with its own click listener takes the touch before its list does
            if (at.getParent() instanceof AdapterView && !at.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            // a parent clickable with no click listener only holds the touches (a layer over a camera): the finger
            // reaches what lies under the text first
            if (at != v && !at.hasOnClickListeners() && at.isClickable()) {
                break;
            }
            if (at.hasOnClickListeners() || at.isClickable()) {
                if (!at.isEnabled()) {
                    System.out.println("== " + name(at) + " is disabled: the tap does nothing");
                } else if (!(at.isFocusableInTouchMode() && !at.isFocused() && at.requestFocus())) {
                    at.performClick();
                }
                return;
            }
        }
        // neither it nor a parent takes the click (a label over its button): the finger there reaches what is under it
        touch(v);
    }

    /** A finger's touch at the view's centre, or at a text view's text, where the view under the finger takes it. */
    static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        android.text.Layout text = v instanceof TextView ? ((TextView) v).getLayout() : null;
        if (text != null && text.getLineCount() > 0) {
            x = at[0] + ((TextView) v).getTotalPaddingLeft() + (text.getLineLeft(0) + text.getLineRight(0)) / 2f;
            y = at[1] + ((TextView) v).getTotalPaddingTop() + (text.getLineTop(0) + text.getLineBottom(0)) / 2f;
        }
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on text inside a clickable span (a link within a text) clicks that span. */
    static boolean tapSpan(View v, String what) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }
        Spanned text = (Spanned) ((TextView) v).getText();
        int start = text.toString().indexOf(what);
        for (ClickableSpan span : text.getSpans(Math.max(start, 0), Math.max(start, 0) + what.length(), ClickableSpan.class)) {
            if (start >= 0 && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= start + what.length()) {
                span.onClick(v);
                return true;
            }
        }
        return false;
    }

    /** A long press: the list's item, or the nearest view that takes long clicks (a disabled one does nothing). */
    static void press(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getParent() instanceof AdapterView && !at.isLongClickable()
                    && ((AdapterView<?>) at.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.isLongClickable()) {
                if (!at.isEnabled()) {
                    System.out.println("== " + name(at) + " is disabled: the press does nothing");
                } else {
                    at.performLongClick();
                }
                return;
            }
        }
        System.out.println("== nothing there takes a long press");
    }

    /** Scrolls the scrolling view that holds the view of that text or id until it shows, paging down, then up. */
    static void scroll(Activity activity, String what) throws Exception {
        for (int way : new int[] {1, -1}) {
            for (int page = 0; page < 100; page++) {
                View v = find(activity, what, false);
                if (v != null) {
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    idle();
                    if (inWindow(v)) {
                        System.out.println("== scrolled to " + name(v));
                        return;
                    }
                }
                View list = scrollable(activity, way);
                if (list == null) {
                    break;
                }
                if (list instanceof AbsListView) {
                    ((AbsListView) list).scrollListBy(way * list.getHeight() / 2);
                } else {
                    list.scrollBy(0, way * list.getHeight() / 2);
                }
                idle();
            }
        }
        System.out.println("== nothing to scroll to: " + what);
    }

    /** The largest view in sight that can scroll that way, in the top layer that has one. */
    static View scrollable(Activity activity, int way) {
        List<View> layers = layers(activity);
        for (int i = layers.size() - 1; i >= 0; i--) {
            View list = scrollable(layers.get(i), way, null);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static View scrollable(View v, int way, View best) {
        if (!inWindow(v)) {
            return best;
        }
        if (v.canScrollVertically(way) && (best == null || v.getWidth() * v.getHeight() > best.getWidth() * best.getHeight())) {
            best = v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            best = scrollable(((ViewGroup) v).getChildAt(i), way, best);
        }
        return best;
    }

    /**
     * A fling over half the screen that way (swipe:up moves the finger up), then a second of time. As on a phone, it
     * goes to the top window where the finger lands, or to a modal one (a dialog) wherever it lands.
     */
    static void swipe(Activity activity, String way) throws Exception {
        int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
        int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
        if (dx == 0 && dy == 0) {
            System.out.println("== swipe up, down, left or right, not " + way);
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // a right thumb's: up and down near the right edge, clear of the lists and texts on the left
        float x = dx == 0 ? decor.getWidth() * 7 / 8f : decor.getWidth() * (2 - dx) / 4f;
        float y = decor.getHeight() * (2 - dy) / 4f;
        List<View> windows = windows(activity);
        View window = decor;
        for (int i = windows.size() - 1; i >= 0 && window == decor; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (modal || frame(windows.get(i), decor).contains((int) x, (int) y))) {
                window = windows.get(i);
            }
        }
        Rect frame = frame(window, decor);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - frame.left, y - frame.top, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x - frame.left + dx * decor.getWidth() * i / 20f, y - frame.top + dy * decor.getHeight() * i / 20f, 0));
        }
        pass(1000);
    }

    /**
     * The home key, then back to the app from the recent apps: the phone tells the app (a system-dialog close for the
     * home key), the top screen is paused and stopped and the app's process leaves the front; once the app-status
     * monitor has seen that (it looks every three seconds), the app comes back to the front and the screen restarts.
     */
    void home(Activity top) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        controllers.get(top).userLeaving().windowFocusChanged(false).pause().stop();
        inFront(false);
        System.out.println("== the app is in the background");
        live(3500);
        toasts();
        inFront(true);
        controllers.get(top).restart().resume().windowFocusChanged(true);
        System.out.println("== the app is in front again");
        live(3500);
    }

    /** The phone's process list as the app reads it: its process in front, or none of it there. */
    static void inFront(boolean front) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningAppProcessInfo process =
                new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(android.app.ActivityManager.class))
                .setProcesses(front ? java.util.Collections.singletonList(process) : java.util.Collections.emptyList());
    }

    /** Runs the looper while that time passes on the clock too (for the app's own threads that sleep). */
    static void live(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Runs the looper as that time passes. */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static EditText editField(Activity activity) {
        List<EditText> shown = new ArrayList<>();
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findFocus() instanceof EditText) {
                return (EditText) windows.get(i).findFocus();
            }
            edits(windows.get(i), shown);
        }
        return shown.size() == 1 ? shown.get(0) : null;
    }

    static void edits(View v, List<EditText> out) {
        if (!inWindow(v)) {
            return;
        }
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The back key, as the phone sends it: to the top dialog or popup window that takes keys, else to the screen. */
    public static void back(Activity activity) {
        List<View> windows = windows(activity);
        View top = windows.get(windows.size() - 1);
        for (int i = windows.size() - 1; i > 0 && (((WindowManager.LayoutParams) top.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
            top = windows.get(i - 1);
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    void show(Activity activity) throws Exception {
        toasts();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName());
        texts(decor);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicInteger rc = new AtomicInteger(-1);
        PixelCopy.request(activity.getWindow(), bmp, rc::set, new Handler(Looper.getMainLooper()));
        idle();
        // each dialog or popup window over the screen, drawn where its window lies
        Canvas canvas = new Canvas(bmp);
        for (View window : windows(activity)) {
            if (window != decor) {
                System.out.println("== window " + window.getClass().getSimpleName() + " over the screen");
                texts(window);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                Rect frame = frame(window, decor);
                if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                canvas.save();
                canvas.translate(frame.left, frame.top);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    /** Where a dialog or popup window lies on the screen (the decor's size), as its layout parameters place it. */
    static Rect frame(View window, View decor) {
        WindowManager.LayoutParams lp = window.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) window.getLayoutParams() : null;
        int gravity = lp == null || window == decor ? 0 : lp.gravity;
        int x = lp == null || window == decor ? 0 : lp.x;
        int y = lp == null || window == decor ? 0 : lp.y;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            x += (decor.getWidth() - window.getWidth()) / 2;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            y += (decor.getHeight() - window.getHeight()) / 2;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            y = decor.getHeight() - window.getHeight() - y;
        }
        return new Rect(x, y, x + window.getWidth(), y + window.getHeight());
    }

    /** Shown and at least partly inside its window (not a page scrolled out of sight). */
    static boolean inWindow(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    static void texts(View v) {
        // the host loads and draws no web page (it stays hidden until loaded): its address is what the page shows
        if (v instanceof android.webkit.WebView && ((View) v.getParent()).isShown() && shadowOf((android.webkit.WebView) v).getLastLoadedUrl() != null) {
            System.out.println("   page " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        }
        if (!inWindow(v)) {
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

    /**
     * A frame, as the phone draws it: each window's drawing time is the frame's, and a shown window where a view
     * animation runs is drawn (Robolectric draws no window itself: they have no surface); then the next frame.
     */
    static void drawWindows(long frameTimeNanos) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", frameTimeNanos / 1_000_000);
                if (root.isShown() && animating(root)) {
                    root.draw(new Picture().beginRecording(root.getWidth(), root.getHeight()));
                }
            }
        }
        Choreographer.getInstance().postFrameCallback(StartApp::drawWindows);
    }

    /** Whether a view animation runs, not ended, on the view or on one it draws (a shown one, or one animating). */
    static boolean animating(View v) {
        if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if ((child.getVisibility() == View.VISIBLE || child.getAnimation() != null) && animating(child)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the looper as the half second it takes passes on the clock (an animation runs its frames as on a phone). */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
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
