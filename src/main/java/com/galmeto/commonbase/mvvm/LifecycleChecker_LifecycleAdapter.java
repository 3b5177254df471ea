/*
 * Connects process lifecycle events to a LifecycleChecker: ON_START calls onAppToForeground and
 * ON_STOP calls onAppToBackground, while calls for any other event or for the catch-all pass do
 * nothing. When a MethodCallsLogger is supplied, each call runs only if the logger approves it.
 */
package com.galmeto.commonbase.mvvm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleChecker_LifecycleAdapter implements GeneratedAdapter {
    public final LifecycleChecker checker;

    public LifecycleChecker_LifecycleAdapter(LifecycleChecker checker) {
        this.checker = checker;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass has no handler, so it returns before any event is checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // Without a logger the call always runs; with a logger it runs only when approveCall
            // returns true for this method name.
            if (!hasLogger || logger.approveCall("onAppToBackground", 1)) {
                checker.onAppToBackground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppToForeground", 1)) {
                checker.onAppToForeground();
            }
            return;
        }
    }
}
