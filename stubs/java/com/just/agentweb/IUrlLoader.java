// Stand-in for AgentWeb (com.just.agentweb): loads a URL into the built WebView.
package com.just.agentweb;

import android.webkit.WebView;

public class IUrlLoader {
    private final WebView webView;

    IUrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        if (url != null) webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }
}
