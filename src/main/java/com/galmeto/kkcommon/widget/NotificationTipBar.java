/*
 * A bar that asks the user to turn on notifications. Its open action opens the system notification
 * settings, and its close action hides the bar and records the dismissal. ntfKey and content come
 * from XML attributes. trackKey, when set, names the page used in click statistics. The bar starts
 * hidden.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util3.StatRemarkReporter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.notification.NotificationUtil;
import com.tendcloud.dot.DotOnclickListener;

public class NotificationTipBar extends LinearLayout {

    public static final String TAG = NotificationTipBar.class.getSimpleName();
    public boolean showTip = true;
    public String ntfKey;
    public String content;
    public String trackKey;

    public TextView enableView;//打开通知
    public ImageView closeView;//关闭通知提示
    public TextView tipView;//提示内容
    public NotificationTipBar(Context context) {
        this(context, null);
    }

    public NotificationTipBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationTipBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read with no default style. recycle sits in finally, so the
        // TypedArray is released even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NotificationTipBar, 0, 0);
        try {
            ntfKey = a.getString(R.styleable.NotificationTipBar_ntfKey);
            content = a.getString(R.styleable.NotificationTipBar_ntfcontent);
        } finally {
            a.recycle();
        }
        // initViews must run after the attributes are read, because it uses content for the tip
        // text; in the other order the layout's default text would show.
        initViews();
        setVisibility(GONE);
    }

    private void onCloseClick(View v) {
        if (!TextUtils.isEmpty(ntfKey)) {
            // The dismissal is recorded as the value 1 under ntfKey, but only when a key was
            // given; with no key the close only hides the bar.
            LibApplication.getInstance().putAttribute(ntfKey, 1);
        }
        setVisibility(GONE);

        // Statistics are sent only when trackKey is non-empty, both here and for the open action.
        if (!TextUtils.isEmpty(trackKey)) {
            StatRemarkReporter.insertNormalPage(trackKey, "notification_bar_close_click");
        }
    }

    private void onOpenClick(View v) {
        NotificationUtil.getInstance().openNotificationSettings();
        if (!TextUtils.isEmpty(trackKey)) {
            StatRemarkReporter.insertNormalPage(trackKey, "notification_bar_open_click");
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_notification_bar_layout, this);
        enableView = findViewById(R.id.kk_enable_notification_tv);
        closeView = findViewById(R.id.kk_close_notification_tip_img);
        tipView = findViewById(R.id.kk_enable_notification_tip_tv);
        // Null or empty content leaves the text defined in the layout.
        if (!TextUtils.isEmpty(content)) {
            tipView.setText(content);
        }
        // Both click handlers are method references wrapped by DotOnclickListener before they are
        // registered.
        closeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));
        enableView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onOpenClick));
    }
}
