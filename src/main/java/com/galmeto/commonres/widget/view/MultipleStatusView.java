package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.commonres.R;

/**
 * A state page for a list: loading, empty (with a hint) or error (with the message); tapping the
 * empty or error page asks for a retry.
 */
public class MultipleStatusView extends FrameLayout {

    private View current;
    private View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    private View show(int layoutId, String hint, boolean retry) {
        removeAllViews();
        current = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(current);
        TextView hintView = current.findViewById(R.id.status_hint_content);
        if (hintView != null && !TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        if (retry) {
            current.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            });
        }
        return current;
    }

    public void showLoading() {
        show(R.layout.view_multiple_status_loading, null, false);
    }

    /** The empty page, with the hint (the layout's own text when it is empty). */
    public void showEmpty(String hint) {
        show(R.layout.view_multiple_status_empty, hint, true);
    }

    public void showError(String message) {
        show(R.layout.view_multiple_status_error, message, true);
    }

    public void showNoNetwork() {
        show(R.layout.view_multiple_status_no_network, null, true);
    }

    public void showContent() {
        removeAllViews();
        current = null;
    }
}
