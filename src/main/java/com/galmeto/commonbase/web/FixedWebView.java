/*
 * Builds a WebView whose Context and process setup are prepared before the platform WebView is
 * constructed. Each constructor passes its Context through createWebContext as the super argument,
 * so the data-directory suffix is attempted before this view's own WebView initialises. It then
 * turns autofill off for the view and its children. On API 28 and above, a process that is not the
 * main one gets a restart toast.
 */
package com.galmeto.commonbase.web;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.galmeto.commonbase.base.LibApplication;

import app.util2.ToastUtils;
import app.res.AppUtils;

/**
 * 实际处理WebView的环境问题
 */
public class FixedWebView extends WebView {

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createWebContext(context), attrs, defStyleAttr);
        disableAutofill();
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(createWebContext(context), attrs);
        disableAutofill();
    }

    public FixedWebView(Context context) {
        super(createWebContext(context));
        disableAutofill();
    }

    public static boolean checkWebViewEnvironment() {
        // 如果是 Android 9 及以上的设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix throws IllegalStateException once any WebView exists in the
            // process, so a later call is ignored and the first suffix stays.
            try {
                // 以当前进程名设置 WebView 目录后缀
                WebView.setDataDirectorySuffix(AppUtils.getProcessName(LibApplication.getInstance()));
            } catch (IllegalStateException e) {
                // 如果 WebView 已经创建过就不设置后缀了
            }

            // 检测是否是 App 的主进程，不是则提示重启
            if (!AppUtils.isMainProcess(LibApplication.getSyncInstance())) {
                ToastUtils.showBottomShortToast("当前应用出现问题，请重启");
                return false;
            }
        }
        return true;
    }

    public static Context createWebContext(Context context) {
        checkWebViewEnvironment();

        int currentApiVersion = Build.VERSION.SDK_INT;
        // Android 5.0 - Android 5.1 及 Android Q 的设备使用新的 Configuration 创建 Context
        if ((currentApiVersion >= Build.VERSION_CODES.LOLLIPOP && currentApiVersion < Build.VERSION_CODES.M)
                || currentApiVersion == Build.VERSION_CODES.Q) {
            // Only on API 21, 22 and 29 is a new Context returned, built from an empty
            // Configuration; on API 23, for example, the caller's Context is passed through
            // unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public final void disableAutofill() {
        // Android 8.0 以上的设备关闭 WebView 的自动填充功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }
}
