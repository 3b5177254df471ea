/*
 * Starts a FlutterActivity on the engine cached under my_engine_id as soon as it is created, so
 * that engine must already be in the cache when this runs.
 */
package com.galmeto.module_flutter.app;

import android.os.Bundle;

import com.galmeto.commonbase.mvvm.BindingBaseActivity;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends BindingBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(
                FlutterActivity
                        .withCachedEngine("my_engine_id")
                        .build(this)
        );
    }
}
