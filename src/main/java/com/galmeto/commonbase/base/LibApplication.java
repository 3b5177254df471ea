package com.galmeto.commonbase.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.hongjay.api.service.ApiServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.CommonErrorMapper;

/**
 * Application base of every module: keeps the running instance, the activity stack, the api
 * service manager and a small attribute map shared by the live and shop sides.
 */
public class LibApplication extends Application {

    private static volatile LibApplication sInstance;

    /** The running application, for Kotlin callers (LibApplication.syncInstance / .instance). */
    public static LibApplication syncInstance;
    public static LibApplication instance;

    /** True on debug builds; read by the activities' recycle logging. */
    public static boolean debuggable = false;

    /** Kotlin callers reach the statics through LibApplication.Companion as well. */
    public static final class Companion {
        private Companion() {
        }

        public static LibApplication getSyncInstance() {
            return LibApplication.getSyncInstance();
        }

        public static LibApplication getInstance() {
            return LibApplication.getInstance();
        }
    }

    public static LibApplication getSyncInstance() {
        synchronized (LibApplication.class) {
            return sInstance;
        }
    }

    public static LibApplication getInstance() {
        return sInstance;
    }

    public static LibApplication getApp() {
        return sInstance;
    }

    public static LibApplication getLibApplicationInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        Context context = sInstance.getApplicationContext();
        return context != null ? context : sInstance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    private static void setInstance(LibApplication app) {
        sInstance = app;
        syncInstance = app;
        instance = app;
    }

    /** Live activities, oldest first. */
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();
    private WeakReference<Activity> resumedActivity;

    /** Simple names of the room activities that registered themselves, last one on top. */
    private final List<String> roomActivityNames = new ArrayList<>();

    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    private boolean visible;
    private boolean ready;
    private boolean locked;
    private boolean startingRoom;
    private long enterRoomId;
    private long sessionToken;

    /** Set once the base init has run. */
    public boolean initDone = false;

    /** Set while the network retry prompt is shown, so only one opens at a time. */
    public boolean finishing = false;

    private ApiServiceManager apiServiceManager;

    private final ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activityStack) {
                activityStack.add(new WeakReference<>(activity));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activityStack) {
                Iterator<WeakReference<Activity>> it = activityStack.iterator();
                while (it.hasNext()) {
                    Activity a = it.next().get();
                    if (a == null || a == activity) {
                        it.remove();
                    }
                }
            }
            if (resumedActivity != null && resumedActivity.get() == activity) {
                resumedActivity = null;
            }
        }
    };

    private static boolean routerReady;

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
        registerActivityLifecycleCallbacks(activityCallbacks);
        initRouter(this);
        // the shop's common error codes, before the modules register theirs
        ErrorCodeManager.getInstance().registErrorCode(new CommonErrorMapper());
    }

    /** The router every module navigates and injects with; set up once per process. */
    private static synchronized void initRouter(Application app) {
        if (routerReady) {
            return;
        }
        ApplicationInfo info = app.getApplicationInfo();
        if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(app);
        routerReady = true;
    }

    /** Base setup of a module; each module's hook below runs it and adds its own setup. */
    public void init(Application app) {
        if (sInstance == null) {
            setInstance(this);
        }
        ApplicationInfo info = app.getApplicationInfo();
        debuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        prepare();
        initDone = true;
    }

    public void initApp(Application app) {
        init(app);
    }

    public void initModule(Application app) {
        init(app);
    }

    public void initialize(Application app) {
        init(app);
    }

    public void onInit(Application app) {
        init(app);
    }

    public void onSetup(Application app) {
        init(app);
    }

    /** Makes the network client ready before the first request. */
    public void prepare() {
        getApiServiceManager();
    }

    public synchronized ApiServiceManager getApiServiceManager() {
        if (apiServiceManager == null) {
            apiServiceManager = new ApiServiceManager();
        }
        return apiServiceManager;
    }

    // ---- activity stack ----

    private List<Activity> liveActivities() {
        List<Activity> list = new ArrayList<>();
        synchronized (activityStack) {
            for (WeakReference<Activity> ref : activityStack) {
                Activity a = ref.get();
                if (a != null) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** The activity in the foreground, else the newest one alive. */
    public Activity getCurrentActivity() {
        Activity resumed = resumedActivity != null ? resumedActivity.get() : null;
        if (resumed != null && !resumed.isFinishing()) {
            return resumed;
        }
        return getTopActivity();
    }

    public Activity getTopActivity() {
        List<Activity> list = liveActivities();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The newest activity that is neither finishing nor destroyed. */
    public Activity getValidActivity() {
        List<Activity> list = liveActivities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public void finishAllActivities() {
        for (Activity activity : liveActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        clearActivityStack();
    }

    public void clearActivityStack() {
        synchronized (activityStack) {
            activityStack.clear();
        }
        synchronized (roomActivityNames) {
            roomActivityNames.clear();
        }
        resumedActivity = null;
    }

    public void pushActivity(String name) {
        synchronized (roomActivityNames) {
            roomActivityNames.remove(name);
            roomActivityNames.add(name);
        }
    }

    public void removeActivity(String name) {
        synchronized (roomActivityNames) {
            roomActivityNames.remove(name);
        }
    }

    public boolean isKKRoomOnStack() {
        synchronized (roomActivityNames) {
            return !roomActivityNames.isEmpty();
        }
    }

    /** True while the foreground activity is the room registered last. */
    public boolean isKKRoomOnTop() {
        Activity top = getCurrentActivity();
        if (top == null) {
            return false;
        }
        synchronized (roomActivityNames) {
            return !roomActivityNames.isEmpty()
                    && roomActivityNames.get(roomActivityNames.size() - 1).equals(top.getClass().getSimpleName());
        }
    }

    /** Registers the room again and brings it back in front of the other activities. */
    public void returnToTopActivity(Activity activity) {
        pushActivity(activity.getClass().getSimpleName());
        if (getTopActivity() != activity) {
            activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    // ---- state flags ----

    public boolean isVisibleFlag() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True while the user is on a mic, which keeps another room from opening. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void resetReady() {
        ready = false;
    }

    public boolean isOnMic() {
        return ready;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isStartingRoom() {
        return startingRoom;
    }

    public void setEnterRoomId(long roomId) {
        enterRoomId = roomId;
    }

    public long getEnterRoomId() {
        return enterRoomId;
    }

    public void setSessionToken(long roomId) {
        sessionToken = roomId;
    }

    public boolean hasSessionToken() {
        return sessionToken != 0L;
    }

    public void clearSessionToken() {
        sessionToken = 0L;
    }

    /** A room other than the one of the session drops the session. */
    public void checkSessionToken(long roomId) {
        if (sessionToken != roomId) {
            clearSessionToken();
        }
    }

    // ---- attributes ----

    /** Stores a value under a key; null removes it. */
    public void putAttribute(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /** The value as an int, 0 when it is missing or not a number. */
    public int getIntAttribute(String key) {
        Object value = attributes.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
