// Stand-in for AgentWeb (com.just.agentweb): the page-load progress line.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class IndicatorController {
    private final ProgressBar bar;

    IndicatorController(ProgressBar bar) {
        this.bar = bar;
    }

    /** Shows the line while loading; hides it at 100. */
    public void progress(WebView view, int newProgress) {
        if (bar == null) return;
        bar.setProgress(newProgress);
        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
