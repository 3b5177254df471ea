/*
 * Shows a room-management menu screen, registered under the ARouter path "/live/RoomManager", with
 * two entries: one opens RoomManagerListActivity and the other BlackListActivity. Each tap also
 * passes a page key and an action key to StatRemarkReporter.insertNormalPage. onCreate sets the
 * layout before initViews looks up the two entry views, and every lifecycle override places its
 * super call between NBS tracing calls.
 */
package com.galmeto.module_live.ui.activity.roommanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.activity.roommanager.blacklist.BlackListActivity;
import com.galmeto.module_live.ui.activity.roommanager.roommanagerlist.RoomManagerListActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;

@NBSInstrumented
@Route(path = "/live/RoomManager")
public class RoomManagerActivity extends BaseActivity {

    public final int requestCode = 3025;

    /**
     * Starts the manager list first and only then reports the "room_manager_rmg" action; the
     * clicked view is not used.
     */
    private void onRoomManagerClick(View clickView) {
        startActivity(new Intent(this, RoomManagerListActivity.class));
        StatRemarkReporter.insertNormalPage("room_manager", "room_manager_rmg");
    }

    /**
     * Follows the same order as the manager entry, reporting "room_manager_black_list" after the
     * black list screen is started.
     */
    private void onBlackListClick(View clickView){
        startActivity(new Intent(this, BlackListActivity.class));
        StatRemarkReporter.insertNormalPage("room_manager", "room_manager_black_list");
    }

    public final void initViews(){
        initTitleBar(R.string.kk_room_info_manager);
        // Each handler is wrapped by DotOnclickListener.getDotOnclickListener before it is set, so
        // taps reach the method reference through that wrapper.
        findViewById(R.id.room_manager).setOnClickListener(DotOnclickListener.getDotOnclickListener((this::onRoomManagerClick)));
        findViewById(R.id.kk_setting_black_list_layout).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onBlackListClick));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the views are wired, so the traced
        // span covers layout inflation and initViews.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null until then
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.kk_activity_room_info_manager);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
