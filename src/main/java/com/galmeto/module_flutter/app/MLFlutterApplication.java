package com.galmeto.module_flutter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.module_flutter.demo.NativePageActivity;

import e.o.a.v;
import e.o.a.w;

import f.a.a_2;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

/**
 * Module application whose Flutter setup runs in init; the a_2 call there runs again in onCreate
 * on this instance.
 */
public class MLFlutterApplication extends LibApplication {

    /**
     * getCurrentActivity returns this field exactly as it is.
     */
    public Activity currentActivity2 = null;

    @Override
    public void init(Application application) {
        super.init(application);
        a_2.c().b().h(application);
        // Flutter routes open on engine id "flutter_boost_default_engine" with an opaque
        // background. Native routes always open NativePageActivity, whatever url and params are
        // given.
        v.e().h(application, new w() {
            @Override
            public void a(String url, String title, Map<String, Object> params) {
                Intent intent = new FlutterBoostActivity.a_2(FlutterBoostActivity.class, "flutter_boost_default_engine")
                        .a(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .c(false)
                        .d(url)
                        .e(params)
                        .b(v.e().b());
                v.e().b().startActivity(intent);
            }

            @Override
            public void b(String url, Map<String, Object> params) {
                Intent intent = new Intent(v.e().b(), NativePageActivity.class);
                v.e().b().startActivity(intent);
            }
        }, flutterEngine -> flutterEngine.p());
    }
    @Override
    public Activity getCurrentActivity() {
        return currentActivity2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Same call as in init, this time with this Application instance.
        a_2.c().b().h(this);

    }
}
