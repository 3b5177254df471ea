package com.galmeto.meshow.userreport;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;

import app.http.parser.TagCodeParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.SubmitTask;
import app.resource.ReportInfo;
import app.util3.Util;

/**
 * Reports a user (the room's host or a member) for one of the report reasons. Opened by name
 * (RoomDialogs.reportUser, the landscape room's member menu) with the reported user's id and
 * nickname; a reason is sent as a user report (kind 1) from the current room, and a report the
 * server takes closes the page.
 */
public class UserReport extends BaseActivity {
    public static final String EXTRA_USER_ID = "com.galmeto.meshow.room.UserReport.toUserId";
    public static final String EXTRA_USER_NAME = "com.galmeto.meshow.room.UserReport.toUserName";

    public long toUserId;
    public String toUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_report);
        initTitleBar(R.string.kk_user_report_title);
        toUserId = getIntent().getLongExtra(EXTRA_USER_ID, 0L);
        toUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
        ((TextView) findViewById(R.id.report_user_name)).setText(getString(R.string.kk_user_report_who, toUserName));
        int[] reasons = {R.id.report_red, R.id.report_yellow, R.id.report_green, R.id.report_other};
        for (int i = 0; i < reasons.length; i++) {
            final int level = i + 1;
            findViewById(reasons[i]).setOnClickListener(v -> sendReport(level));
        }
    }

    public final void sendReport(int level) {
        ReportInfo info = new ReportInfo();
        info.setKind(1);
        info.setTotalSize(toUserId);
        info.setTitle(toUserName);
        info.setLevel(level);
        info.setStartTime(Global.currentRoomId);
        HttpTaskManager.getInstance().submitDefault(new SubmitTask(new ResultCallback<TagCodeParser>() {
            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    Util.logAction(UserReport.this, info.getLevel());
                    Util.showToastById(R.string.kk_user_report_success);
                    finish();
                }
            }
        }, info));
    }
}
