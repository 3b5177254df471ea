package app.shared.common.lifecycle.impl;

import android.app.Activity;
import android.text.TextUtils;

import app.util3.StatRemarkReporter;

/**
 * Callback of the activities that report their page to the stats: the activity sets {@link #id}
 * (its stat page id) before showing; showing reports page enter ("99"), finishing reports leaving
 * by back ("97") or otherwise ("98").
 */
public class FromWhereCallback extends DefaultActivityCallback {
    /** Stat page id of the activity being shown. */
    public static String id;

    public FromWhereCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(id)) {
            StatRemarkReporter.insertNormalPage(id, "99");
        }
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(id)) {
            StatRemarkReporter.insertNormalPage(id, backPressed.get() ? "97" : "98");
        }
    }
}
