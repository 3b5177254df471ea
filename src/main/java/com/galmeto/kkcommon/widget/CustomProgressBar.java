/*
 * A frame that inflates a layout holding a spinner and a text view, then switches between them.
 * showLoading shows only the spinner, while showMessageWithClick, setEmpty and setError hide the
 * spinner and show the message text instead. All three constructors route to the last one, which
 * inflates once and looks up both child views before any show method can run.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 自定义的加载的progress bar
 */

public class CustomProgressBar extends FrameLayout {

    private Context context;
    private ProgressBar progressBar;
    private TextView messageView;

    public CustomProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public CustomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * inflate attaches the layout directly to this frame, so findViewById searches the inflated
     * children. If an id is absent from the layout, its field stays null and every show method
     * then does nothing.
     */
    private void initView() {
        inflate(context, R.layout.kk_view_custom_progress_bar, this);
        progressBar = findViewById(R.id.kk_custom_loading_pb);
        messageView = findViewById(R.id.kk_custom_loading_tv);
    }


    public void showLoading() {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
    }

    public void showMessageWithClick(String message, OnClickListener listener) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);

            messageView.setText(message);
            // The caller's listener is not attached directly; the object returned by
            // DotOnclickListener.getDotOnclickListener is attached instead.
            messageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
    }

    /**
     * setEmpty and setError leave the click listener alone, so a listener set earlier by
     * showMessageWithClick stays on the text.
     */
    public void setEmpty(String message) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);

            messageView.setText(message);
        }
    }

    public void setError(String message) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);

            messageView.setText(message);
        }
    }

}
