/*
 * Minimal activity that shows the activity_main layout and inflates the main menu. It forwards
 * each lifecycle callback to DotActivityLifeCycleManager, always after the superclass call.
 */
package com.galmeto.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.tendcloud.dot.DotActivityLifeCycleManager;

public class StatisticTestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation is reported before setContentView, so the tracker records it before any content
        // is set.
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this,savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume, start, stop and destroy are each reported after the framework has handled
        // them, so the manager sees the same order as the activity.
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }



}
