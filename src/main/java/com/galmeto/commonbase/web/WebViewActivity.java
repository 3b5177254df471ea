/*
 * Shows a web page in a full-screen AgentWeb view under a title bar, reached through the router
 * path with url and title as inputs. initData builds the view, applies zoom and viewport settings,
 * loads the url and installs a chrome client that drives the progress bar and replaces the title
 * with the page's own. The activity then forwards pause, resume, destroy and key events to the
 * same AgentWeb instance, and wraps its lifecycle calls with tracing hooks.
 */
package com.galmeto.commonbase.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.galmeto.commonbase.R;
import com.galmeto.commonbase.databinding.ActivityWebViewBinding;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.common.status.StatusConstants;
import app.res.AppUtils;

@Route(path = "/base/WebViewActivity")
@NBSInstrumented
public class WebViewActivity extends BaseTitleActivity<ActivityWebViewBinding, BaseViewModel> {
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;

    /**
     * Assigned only in initData, so every lifecycle method checks it for null before forwarding.
     */
    public AgentWeb agentWeb;

    public WebViewActivity() {
        super(R.layout.activity_web_view, StatusConstants.CODE_TWO);
    }

    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {
        switch (titleBar) {
            // The left title-bar button closes the page; any other button is ignored.
            case LEFT:
                finish();
                break;
            default:
        }
    }

    @Override
    public void initData() {
        // The route's title shows until the page names its own.
        setTitle(title);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webViewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(AppUtils.getColorById(R.color.theme_colorAccent))
                .createAgentWeb()
                .ready().get();
        agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        agentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(false);
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        //自适应屏幕
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        // Pins text zoom at 100 percent, so page text is not scaled.
        agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(100);
        agentWeb.getUrlLoader().loadUrl(url);
        // setWebChromeClient replaces the client the WebView had, so progress must be forwarded by
        // hand to the AgentWeb indicator below.
        agentWeb.getWebCreator().getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                agentWeb.getIndicatorController().progress(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String _title) {
                super.onReceivedTitle(view, _title);
                // An empty page title is skipped, so the route's title stays; a page titled Help,
                // for instance, overwrites both the field and the bar.
                if (!TextUtils.isEmpty(_title)) {
                    title = _title;
                    setTitle(title);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agentWeb != null) {
            // Releases the WebView held by AgentWeb after the base class has torn down.
            agentWeb.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        // When AgentWeb consumes the key, the activity's default handling is skipped; otherwise
        // the base class handles it as usual.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        // The begin and end tracing calls bracket super.onResume and the web resume, so the timed
        // span covers both.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the span includes the base class's setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
