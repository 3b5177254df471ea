// Stand-in for FlutterBoost (com.idlefish.flutterboost): setup makes the shared engine (with no Dart VM here) and hands it to the callback, keeps the delegate, and tracks the activity in front.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private Activity topActivity;

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        if (engine == null) {
            // Unlike FlutterBoost, which also stores the engine in FlutterEngineCache under its
            // default engine id so cached-engine intents can find it, this stub keeps the engine
            // only in this field.
            engine = new FlutterEngine(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    topActivity = activity;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = activity;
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
                    if (topActivity == activity) {
                        topActivity = null;
                    }
                }
            });
        }
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** The activity in front, or null before any has started. */
    public Activity currentActivity() {
        return topActivity;
    }
}
