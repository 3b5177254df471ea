/*
 * Demo launcher page with three buttons, each calling PageRouter.openPage with a sample URL and
 * the same two test parameters. While alive, it publishes itself through a static WeakReference,
 * and it clears that reference when destroyed.
 */
package com.galmeto.module_flutter.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BindingBaseActivity;
import com.galmeto.module_flutter.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/flutter/MainAct")
@NBSInstrumented
public class MainActivity extends BindingBaseActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance. Being weak, it does not keep a destroyed
     * activity in memory, so callers must handle both null and a cleared reference.
     */
    public static WeakReference<MainActivity> instance;

    public TextView openNativeButton;
    public TextView openFlutterButton;
    public TextView openFlutterFragmentButton;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A fresh map is built on each click, with two fixed entries shared by all three targets.
        Map<String, Object> params = new HashMap<>();
        params.put("test1", "v_test1");
        params.put("test2", "v_test2");

        // Buttons are matched by identity, so a click from any other view opens nothing.
        if (v == openNativeButton) {
            PageRouter.openPage(this,"sample://nativePage",params);
        } else if (v == openFlutterButton) {
            PageRouter.openPage(this,"sample://flutterPage",params);
        } else if (v == openFlutterFragmentButton) {
            PageRouter.openPage(this,"sample://flutterFragmentPage",params);
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        instance = new WeakReference<>(this);
        setContentView(R.layout.native_page);
        openNativeButton = findViewById(R.id.open_native);
        openFlutterButton = findViewById(R.id.open_flutter);
        openFlutterFragmentButton = findViewById(R.id.open_flutter_fragment);

        openNativeButton.setOnClickListener(
                DotOnclickListener.getDotOnclickListener(this));
        openFlutterButton.setOnClickListener(
                DotOnclickListener.getDotOnclickListener(this));
        openFlutterFragmentButton.setOnClickListener(
                DotOnclickListener.getDotOnclickListener(this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here. If a second instance was created before this one
        // is destroyed, the reference belongs to the newer instance and is left in place.
        if (instance != null && instance.get() == this) {
            instance.clear();
            instance = null;
        }
    }
}
