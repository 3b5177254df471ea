/*
 * Shows the talent signing agreement page. On creation it binds its views and asks the server
 * whether the user has signed. When the answer arrives, it loads the agreement web page, fills two
 * tip texts with the counts from the result, and sets the sign button and agency link to match the
 * returned state. Tapping the button or the link opens the apply screen by class name, with type 0
 * or 1. When that screen returns OK, the page marks its own result OK and queries the status
 * again. A lazily created progress dialog covers each query, and page events are reported with
 * fixed action codes on open, on clicks and on back.
 */
package com.galmeto.kkcommon.apply.agreement;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.QueryIfSignedTalentBean;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.GenericParser;
import app.http.request.HttpTaskManager;
import app.http.task.QueryIfSignedTalentTask;
import app.util3.StatRemarkReporter;
import app.util3.Util;

/**
 * 签约协议页面
 */
@Route(path = "/KKCommon/applySign")
@NBSInstrumented
public class SignAgreementActivity extends BaseActivity
        implements WebViewTool.WebViewCallback, View.OnClickListener {
    public WebView webView;
    public ProgressBar loadingBar;
    public TextView firstTipText;
    public TextView secondTipText;
    public Button signButton;
    public TextView agencyText;
    /**
     * Null until the first showLoading call creates it, then reused for every later query;
     * dismissLoading checks for null so it can run before any dialog exists.
     */
    public CustomProgressDialog progressDialog;

    /**
     * Callback of the status query. The dialog is dismissed on success and failure alike, but
     * views are bound only when the parser reports success, so a failed query leaves the web view
     * unloaded and the button in its layout state.
     */
    private void onSignStatusResult(GenericParser result) throws Exception {
        dismissLoading();
        if (result.isSuccess()) {
            bindSignInfo((QueryIfSignedTalentBean) result.getValue());
        }
    }

    public final void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null result returns early, before the web page is loaded. Otherwise the page loads first,
     * then both tips, and the state picks the button look: 1 enables it with the agency link
     * shown, 0 disables it but keeps the link, 2 and 3 disable it and hide the link with different
     * labels, and any other value hides both the button and the link.
     */
    public final void bindSignInfo(QueryIfSignedTalentBean signBean) {
        if (signBean == null) {
            return;
        }

        WebViewTool.setupWebView(
                this, webView
                , MeshowServerConfig.SIGN_TALENT_AGREE_URL.value()
                , 0L, this);

        // Both formatted variants of each tip are handed to Util.setTextIfView, which decides
        // which one the view gets. The first tip uses kbiCount and the second uses minKbiCount.
        Util.setTextIfView(firstTipText
                , getString(R.string.kk_sign_agreement_tip0_gem, String.valueOf(signBean.kbiCount))
                , getString(R.string.kk_sign_agreement_tip0, String.valueOf(signBean.kbiCount)));
        Util.setTextIfView(secondTipText
                , getString(R.string.kk_sign_agreement_tip1_gem, String.valueOf(signBean.minKbiCount))
                , getString(R.string.kk_sign_agreement_tip1, String.valueOf(signBean.minKbiCount)));
        switch (signBean.state) {
            case 1:
                signButton.setEnabled(true);
                agencyText.setVisibility(View.VISIBLE);
                signButton.setText(getString(R.string.kk_sign_agreement_btn_status1));
                break;
            case 2:
                signButton.setEnabled(false);
                agencyText.setVisibility(View.GONE);
                signButton.setText(getString(R.string.kk_sign_agreement_btn_status2));
                break;
            case 3:
                signButton.setEnabled(false);
                agencyText.setVisibility(View.GONE);
                signButton.setText(getString(R.string.kk_sign_agreement_btn_status3));
                break;
            case 0:
                signButton.setEnabled(false);
                agencyText.setVisibility(View.VISIBLE);
                signButton.setText(getString(R.string.kk_sign_agreement_btn_status0));
                break;
            default:
                signButton.setVisibility(View.GONE);
                agencyText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The task runs through the shared task manager and reports back to onSignStatusResult, which
     * closes the dialog shown here.
     */
    public final void loadSignStatus() {
        showLoading();
        HttpTaskManager.getInstance().submit(new QueryIfSignedTalentTask(this, this::onSignStatusResult));
    }

    /**
     * 页面打点
     *
     * @param action 打点动作
     */
    public final void reportPageEvent(String action) {
        StatRemarkReporter.insertNormalPage("talent_agreement_des_page", action);
    }

    /**
     * The second null check covers Util returning no dialog. The isShowing check stops a repeated
     * call, such as a reload after the apply screen returns, from showing the same dialog twice.
     */
    public final void showLoading() {
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(this, getResources().getString(R.string.kk_loading));
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The type goes to the apply screen as the extra "type": 0 from the sign button, 1 from the
     * agency link. Request code 0 is what onActivityResult matches. If the class cannot be loaded,
     * the trace is printed and nothing opens.
     */
    public final void openApplyActivity(int type) {
        try {
            // 目标页面位于其他模块，按类名加载
            Intent intent = new Intent(this,
                    Class.forName("com.galmeto.meshow.main.hiredtalent.ApplyHiredTalentActivity"));
            intent.putExtra("type", type);
            startActivityForResult(intent, 0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. The fields it
     * fills are written later by bindSignInfo and onProgressChanged. The underline flag is ORed
     * into the existing paint flags so the others are kept. All three clickable views reach
     * onClick through the same wrapped listener.
     */
    public final void initView() {
        reportPageEvent("99");

        TextView title = findViewById(R.id.kk_title_text);
        title.setText(getString(R.string.kk_sign_agreement_title));

        View back = findViewById(R.id.left_bt);
        back.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        webView = findViewById(R.id.kk_sign_agreement_webview);
        loadingBar = findViewById(R.id.kk_sign_agreement_loading);
        firstTipText = findViewById(R.id.kk_sign_agreement_text0);
        secondTipText = findViewById(R.id.kk_sign_agreement_text1);
        signButton = findViewById(R.id.kk_sign_agreement_btn);
        agencyText = findViewById(R.id.kk_sign_agreement_agency);
        agencyText.setText(getString(R.string.kk_sign_agreement_agency_tip));
        agencyText.setPaintFlags(agencyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        agencyText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public void onProgressChanged(int progress) {
        // Hides the loading bar once the page reports 80 or more. At 79 the bar stays visible; at
        // 80 it is hidden, and this method never shows it again.
        if (loadingBar == null || progress < 80) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0, the apply screen, counts. The page then passes OK back
        // to its own caller and reloads the sign state, since applying may have changed it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            setResult(RESULT_OK);
            loadSignStatus();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        if (id == R.id.kk_sign_agreement_btn) {
            // 申请签约按钮点击
            reportPageEvent("apply_click");
            openApplyActivity(0);
        } else if (id == R.id.kk_sign_agreement_agency) {
            // 经纪机构入口点击
            reportPageEvent("agency_click");
            openApplyActivity(1);
        } else if (id == R.id.left_bt) {
            // The title bar back button goes through onBackPressed, so it also sends the leave
            // event.
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * showGiftPopup, setTitle and close are left empty, so these web view callbacks have no effect
     * on this page.
     */
    @Override
    public void showGiftPopup() {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void close() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed after the status query is submitted,
        // so the measured creation covers view setup and the request start.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.kk_activity_sign_agreement);

        // initView must come before loadSignStatus, because the status callback writes into the
        // views initView looks up.
        initView();
        loadSignStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The leave event is reported after the back press has been handled by the superclass.
        reportPageEvent("98");
    }

}
