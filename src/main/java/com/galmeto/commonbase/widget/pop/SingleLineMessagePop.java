/*
 * Short one-line push banner that closes itself 3 seconds after it is shown, and earlier on
 * dismiss(). It shows the message text. When the message has a label found inside the text, it
 * redraws the text so that the label uses the accent colour. The shared handler and dismissTask
 * work as a pair: onShow posts the task and dismiss removes it, so there is at most one pending
 * close while shown.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.galmeto.commonbase.respnose.PushMessageBean;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

import java.util.regex.Pattern;

public class SingleLineMessagePop extends PositionPopupView {

    public PushMessageBean message;
    public TextView contentText;
    public RelativeLayout rootLayout;
    /**
     * Bound to the looper of the thread that constructs the popup. onShow posts to it and dismiss
     * clears it.
     */
    public Handler handler = new Handler();

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SingleLineMessagePop(@NonNull Context context, PushMessageBean message) {
        super(context);
        this.message = message;
    }

    /**
     * Clearing the task after a manual close keeps it from calling dismiss again later.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.product_single_line_pop_message;
    }

    @Override
    public int getPopupWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate() {
        rootLayout = findViewById(R.id.rootView);
        contentText = findViewById(R.id.tv_content);
        // Registering a listener makes the row clickable. Its taps are taken here and do nothing
        // beyond the instrumentation calls.
        rootLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Plain text is set first, so it remains whenever the highlighted version below is not
        // built.
        contentText.setText(message.getText());
        // The label is drawn in the accent colour, with the surrounding text in grey. The label is
        // matched as literal text, so characters like '.' or '(' match only themselves. Only
        // the text around the first match is shown: for "aXbXc" with label X, the content becomes
        // "aXb".
        if (!TextUtils.isEmpty(message.getLabel()) && !TextUtils.isEmpty(message.getText())) {
            String[] texts = message.getText().split(Pattern.quote(message.getLabel()));
            // split drops trailing empty strings. For "abX" with label X it gives ["ab"], so the
            // plain text stays. For "Xab" it gives ["", "ab"], which draws as "" + X + "ab".
            if (texts.length <= 1) return;
            SpanUtils.with(contentText)
                    .append(texts[0]).setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                    .append(message.getLabel()).setForegroundColor(AppUtils.getColorById(R.color.theme_colorAccent))
                    .append(texts[1]).setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                    .create();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Schedules the automatic close 3000 ms after each show.
        handler.postDelayed(dismissTask, 3000L);
    }
}
