/*
 * A FrameLayout that embeds an AgentWeb web view, replaces its chrome client and exposes loading,
 * JavaScript object injection and cleanup. Construction inflates the layout, attaches AgentWeb
 * with this view as its full-size parent, then installs a WebChromeClient. That client drives the
 * progress indicator and reports non-empty page titles to the listener set through setCallback.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.JsInterfaceHolder;
import com.just.agentweb.WebChromeClient;
import com.galmeto.kkcommon.R;

import app.util3.ResourceUtils;

public class BaseWebView extends FrameLayout {


    public interface OnTitleChangedListener{
        void onTitleChanged(WebView view, String title);
    }

    public OnTitleChangedListener callback;

    /**
     * The context is cast to Activity when this is built, so the view must be created with an
     * Activity context or construction throws ClassCastException.
     */
    public AgentWeb mAgentWeb;

    public String mUrl;

    public BaseWebView(@NonNull Context context) {
        this(context, null);
    }

    public BaseWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * webView注入一个方法
     */
    public void addJsObject(String jsName, Object js){
        // Objects added here go through AgentWeb's JS interface holder under jsName.
        if(mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject(jsName, js);
        }
    }


    public final void initWebView() {
        // The layout is inflated into this view before AgentWeb adds its own child to it.
        inflate(getContext(), R.layout.kk_view_base_web_view, this);


        mAgentWeb = AgentWeb.with((Activity) getContext())//传入Activity
                .setAgentWebParent(BaseWebView.this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 。
                .useDefaultIndicator(ResourceUtils.getColor(R.color.kk_d9298b))// 不使用就不要加入。使用默认进度条
                .createAgentWeb()
                .get();


         mAgentWeb.getWebCreator()
                .getWebView()
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Without this call the default progress bar set above would not advance.
                        mAgentWeb.getIndicatorController().progress(view,newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Empty titles and titles arriving before setCallback is called are
                        // dropped.
                        if(!TextUtils.isEmpty(title) && callback != null){
                            callback.onTitleChanged(view, title);
                        }
                    }
                });



    }



    public void loadUrl(String url){
        if(mAgentWeb != null){
            mAgentWeb.getUrlLoader().loadUrl(url);
        }

        // The URL is recorded even when there is no AgentWeb to load it.
        mUrl = url;
    }


    /**
     * 回收内存
     */
    public void destroyWeb(){
        if(mAgentWeb != null){
            // Any exception thrown while AgentWeb is destroyed is caught and ignored.
            try {
                mAgentWeb.destroy();
            }catch (Exception e){}
        }
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    public JsInterfaceHolder getJsInterfaceHolder(){
        // Callers must handle null here; the other methods use the same guard.
        if(mAgentWeb == null){
            return null;
        }
        return mAgentWeb.getJsInterfaceHolder();
    }

    public void setCallback(OnTitleChangedListener callback) {
        this.callback = callback;
    }
}
