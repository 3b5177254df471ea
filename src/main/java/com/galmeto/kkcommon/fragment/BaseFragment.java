/*
 * A Fragment base that inflates its layout once and reuses that root view each time the view is
 * recreated. It also turns pager visibility hints into onVisible and onInvisible callbacks, and it
 * reports lifecycle and visibility to the NBS and Dot tracking libraries. onCreateView inflates
 * getLayoutId and runs initView only once. setUserVisibleHint sets userVisible and calls
 * onVisible, which runs lazyLoad, or it calls onInvisible. A main-thread handler is created
 * alongside the view, and its pending work is cleared in onDestroy.
 */
package com.galmeto.kkcommon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotFragmentManager;

import app.util3.EmptyUtil;

@NBSInstrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Kept for the life of the fragment, not per view, so its state and initView's setup survive
     * view recreation.
     */
    public View rootView;

    /**
     * 当前的Fragment是否对用户可见
     */
    public boolean userVisible = false;

    /**
     * 当前的Fragment是否已经加载
     */
    public boolean hasLoaded = false;
    /**
     * Null until the first onCreateView; it posts to the main thread.
     */
    public Handler mainHandler;
    public boolean shouldNotifyVisible = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The begin call is paired with fragmentOnCreateViewEnd on each of the two return paths
        // below.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment", container);
        // A reused root is still attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
            return rootView;
        }

        // A root that exists but has no parent skips this block and is returned as it is, without
        // calling initView again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            mainHandler = new Handler(Looper.getMainLooper());
            initView();
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
        return rootView;
    }

    /**
     * Clears every pending callback and message on mainHandler, because a null token matches all
     * of them.
     */
    private void removePendingCallbacks(Handler handler) {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted work so queued runnables do not run against a destroyed fragment.
        EmptyUtil.ifNotEmpty(mainHandler, handler -> removePendingCallbacks(handler));
    }

    /**
     * 设置布局layout
     *
     * @return layout的id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * Subclasses that override this need to call super to keep lazyLoad running.
     */
    public void onVisible() {
        lazyLoad();
    }

    /**
     * Empty hook run on every visible hint, not just the first; nothing here sets hasLoaded, so
     * guarding repeat loads is up to the subclass.
     */
    public void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers can call this before the view exists, so onVisible and lazyLoad may run while
        // rootView is still null.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Dot hears of the change here only while the fragment is resumed; onResume and onPause
        // cover the other case.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    public void onInvisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Only a fragment whose hint is visible reports the pause, so pages hidden in a pager are
        // not counted.
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
        super.onResume();
        // Mirrors onPause: the resume is reported as a visibility change only when the hint is
        // visible.
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.galmeto.kkcommon.fragment.BaseFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
    }
}
