// Stand-in for FlutterBoost (com.idlefish.flutterboost): the activity of a Flutter page opened by URL; with no engine here it shows an empty view.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FlutterBoostActivity extends FlutterActivity {

    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";

    public static class CachedEngineIntentBuilder {

        private final Class<? extends FlutterBoostActivity> activityClass;
        private final String cachedEngineId;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
                FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngineWithActivity;
        private String url;
        private Map<String, Object> params;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            this.backgroundMode = mode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            this.destroyEngineWithActivity = destroy;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name())
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
                    .putExtra(EXTRA_URL, url);
            if (params != null) {
                intent.putExtra(EXTRA_URL_PARAM, (Serializable) new HashMap<>(params));
            }
            return intent;
        }
    }
}
