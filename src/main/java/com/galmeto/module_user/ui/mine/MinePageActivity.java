/*
 * Hosts the mine page screen reached through the /user/MinePageActivity route. On creation it sets
 * the activity layout and, on first creation only, adds the fragment resolved from
 * /user/MinePageFragment into fragment_container. It also colors the status bar and makes the back
 * icon behave like the system back action. Each lifecycle override calls the superclass and also
 * reports the event to tracing and lifecycle-dispatch hooks, placed before, after, or on both
 * sides of the super call.
 */
package com.galmeto.module_user.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.module_user.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotActivityLifeCycleManager;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.RouterUtils;
import app.util2.ScreenUtil;

@Route(path = "/user/MinePageActivity")
@NBSInstrumented
public class MinePageActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Tracing starts before super.onCreate, so the span that ends at activityCreateEndIns at
        // the end of this method covers the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, bundle);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_mine_page);

        // A non-null bundle means the activity is being recreated, and the fragment manager
        // restores the earlier fragment itself. Adding again here would put a second copy in the
        // container.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RouterUtils.getFragment("/user/MinePageFragment"))
                    .commit();
        }

        ScreenUtil.initStatusBar(this);
        // The accent color is applied only after initStatusBar has prepared the status bar.
        ScreenUtil.setStatusBarColor(this, getResources().getColor(R.color.theme_colorAccent));

        // The back icon calls onBackPressed, so it takes the same path as the system back key. The
        // fragment was added without a back stack entry, so this finishes the activity.
        findViewById(R.id.img_back).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code first, then returns the superclass result unchanged, so key
        // handling itself is not altered.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onRestart() {
        // The begin and end calls wrap super.onRestart, so the measured span covers only the
        // framework's restart work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Same bracketing as onRestart, with the lifecycle dispatch placed inside the span, after
        // the superclass has resumed the activity.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start is reported to the application state monitor before the superclass runs, and to
        // the lifecycle dispatcher after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Mirrors onStart: the state monitor hears of the stop first, and the dispatcher hears of
        // it after super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }
}
