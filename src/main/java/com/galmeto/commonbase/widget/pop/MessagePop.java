/*
 * Notification banner for a push message. It shows the message's title and text and closes itself
 * 3 seconds after appearing. Tapping it opens the message's route, or the message centre when
 * there is no route, and then dismisses it. The exception is when the foreground activity is
 * listed in allowedActivities, where a tap does nothing. The delayed close task and dismiss()
 * share the handler, so a manual close also cancels the pending one.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.PushMessageBean;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.RouterUtils;

import java.util.Arrays;

public class MessagePop extends PositionPopupView {

    public PushMessageBean message;
    public RelativeLayout rootLayout;
    public TextView contentText;
    public TextView titleText;

    /**
     * Class names of activities in which taps on the banner are ignored entirely, with no
     * navigation and no dismiss.
     */
    public static final String[] allowedActivities = {
            "com.galmeto.kkpush.activity.KKPushRoomActivity",
    };
    /**
     * Created with the popup, so it posts to the looper of the thread that builds it.
     */
    public Handler handler = new Handler();

    /**
     * Posted by onShow and removed by dismiss. The same instance must be used in both places so
     * that removeCallbacks can find it.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public MessagePop(@NonNull Context context, PushMessageBean message) {
        super(context);
        this.message = message;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.product_pop_message;
    }

    @Override
    public int getPopupWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate() {
        rootLayout = findViewById(R.id.rootView);
        contentText = findViewById(R.id.tv_content);
        contentText.setText(message.getText());
        titleText = findViewById(R.id.tv_title);
        titleText.setText(message.getTitle());
        rootLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the current activity is null, the check is skipped and the tap is handled
                // normally.
                if (LibApplication.getSyncInstance().getCurrentActivity() != null && Arrays.asList(allowedActivities).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // An empty route opens the message centre. Otherwise the route URL is parsed and
                // opened through GalmetoLinkHelper.
                if (TextUtils.isEmpty(message.getRouteUrl())) {
                    RouterUtils.navigateTo("/user/MsgCenter");
                } else {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(message.getRouteUrl())).navigation();
                }
                // Runs after navigation has started, so the banner closes once the target is
                // opened.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts the 3000 ms auto-close each time the banner is shown.
        handler.postDelayed(dismissTask, 3000L);
    }
}
