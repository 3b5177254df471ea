/*
 * Turns a url into an activity start. Urls that start with either sample constant open a native
 * activity, and every other url opens a FlutterBoostActivity on the cached engine. The params map
 * reaches only the Flutter page.
 */
package com.galmeto.module_flutter.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

/**
 * Opens a page by its url: the sample native and Flutter-fragment pages by their sample:// urls,
 * any other url as a Flutter page (its name after "sample://") on the shared engine.
 */
public class PageRouter {

    public static final String NATIVE_PAGE_URL = "sample://nativePage";
    public static final String FLUTTER_FRAGMENT_PAGE_URL = "sample://flutterFragmentPage";
    public static final String ENGINE_ID = "flutter_boost_default_engine";

    public static void openPage(Context context, String url, Map<String, Object> params) {
        Intent intent;
        if (url.startsWith(NATIVE_PAGE_URL)) {
            intent = new Intent(context, NativePageActivity.class);
        } else if (url.startsWith(FLUTTER_FRAGMENT_PAGE_URL)) {
            intent = new Intent(context, FlutterFragmentPageActivity.class);
        } else {
            String page = url.startsWith("sample://") ? url.substring("sample://".length()) : url;
            // The engine is not destroyed with the activity, so the cached ENGINE_ID engine stays
            // for later pages.
            intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class, ENGINE_ID)
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .url(page)
                    .urlParams(params)
                    .build(context);
        }
        // Android needs NEW_TASK to start an activity from a context that is not an Activity, such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
