// Stand-in for AgentWeb (com.just.agentweb): the settings of the built WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class IAgentWebSettings {
    private final WebView webView;

    IAgentWebSettings(WebView webView) {
        this.webView = webView;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
