// Stand-in for NetworkBench/Tingyun APM: the fragment lifecycle hooks do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public final class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String className) {
    }

    public static void fragmentOnCreateViewBegin(String className, String declaringClass, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String className, String declaringClass) {
    }

    public static void fragmentSessionResumeBegin(String className, String declaringClass) {
    }

    public static void fragmentSessionResumeEnd(String className, String declaringClass) {
    }

    public static void fragmentStartEnd(String className, String declaringClass) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String className) {
    }

    public void fragmentSessionStarted(String className, String declaringClass) {
    }

    public void fragmentSessionPause(String className, boolean visible) {
    }
}
