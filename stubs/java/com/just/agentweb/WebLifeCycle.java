// Stand-in for AgentWeb (com.just.agentweb): pauses and resumes the built WebView with its screen.
package com.just.agentweb;

import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }
}
