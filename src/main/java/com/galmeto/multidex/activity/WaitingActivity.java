/*
 * Shows a plain text screen until the application singleton reports initDone, then opens the
 * activity whose class name arrives in the "target" extra. onCreate sets the view and calls
 * launchTargetWhenReady, which schedules one Timer task that polls initDone every 100 ms on the
 * timer thread. onDestroy sets the destroyed flag and cancels the timer so the polling ends.
 */
package com.galmeto.multidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.activity.BaseActivity;

import app.util3.DebugLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待副dex加载完成后再启动目标页面
 */
public class WaitingActivity extends BaseActivity {

    public Timer timer;

    /**
     * Written on the main thread in onDestroy and read on the timer thread, so volatile makes the
     * write visible to the polling loop.
     */
    private volatile boolean destroyed;

    public final void launchTargetWhenReady() {
        Intent intent = getIntent();
        String target = intent.getStringExtra("target");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                while (true) {
                    if (destroyed)
                        return;
                    if (LibApplication.getSyncInstance().initDone)
                        break;
                    try {
                        // An interrupt is only logged, and the loop keeps polling.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    DebugLogger.verbose("hsw", "waiting");
                }

                // Reuses the incoming intent, so every extra it carries reaches the target, which
                // is resolved inside this app's own package.
                intent.setClassName(WaitingActivity.this.getPackageName(), target);
                startActivity(intent);
                // Finishing removes the waiting screen from the back stack once the target has
                // been started.
                finish();
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contentTV = new TextView(this);
        contentTV.setText("wait for dex loading");
        setContentView(contentTV);
        launchTargetWhenReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel drops any task not yet started, and a task already inside its polling loop stops
        // at its next check of the destroyed flag.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
    }
}
