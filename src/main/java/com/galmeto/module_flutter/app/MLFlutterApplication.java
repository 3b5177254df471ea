/*
 * Sets up the Flutter side of the module. init starts the Flutter loader for the given
 * Application, then registers a FlutterBoost delegate that turns route requests into activity
 * launches. Flutter routes become FlutterBoostActivity intents and native routes start
 * NativePageActivity, each launched from whichever activity FlutterBoost reports as current.
 */
package com.galmeto.module_flutter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.module_flutter.demo.NativePageActivity;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;

import io.flutter.FlutterInjector;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

/**
 * Module application whose Flutter setup runs in init; the loader start there runs again in onCreate
 * on this instance.
 */
public class MLFlutterApplication extends LibApplication {

    /**
     * Public and initialised to null; getCurrentActivity returns it exactly as it stands.
     */
    public Activity currentActivity = null;

    @Override
    public void init(Application application) {
        super.init(application);
        FlutterInjector.instance().flutterLoader().startInitialization(application);
        FlutterBoost.instance().setup(application, new FlutterBoostDelegate() {
            @Override
            public void pushFlutterRoute(String url, String title, Map<String, Object> params) {
                // Reuses the engine cached as flutter_boost_default_engine with an opaque
                // background, and destroyEngineWithActivity(false) keeps that engine alive after
                // this activity finishes. The intent is built against, and started from, the same
                // current activity.
                Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class, "flutter_boost_default_engine")
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url(url)
                        .urlParams(params)
                        .build(FlutterBoost.instance().currentActivity());
                FlutterBoost.instance().currentActivity().startActivity(intent);
            }

            @Override
            public void pushNativeRoute(String url, Map<String, Object> params) {
                // The url and params are not put on the intent, so every native route opens
                // NativePageActivity.
                Intent intent = new Intent(FlutterBoost.instance().currentActivity(), NativePageActivity.class);
                FlutterBoost.instance().currentActivity().startActivity(intent);
            }
        }, flutterEngine -> flutterEngine.getPlugins());
    }
    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlutterInjector.instance().flutterLoader().startInitialization(this);

    }
}
