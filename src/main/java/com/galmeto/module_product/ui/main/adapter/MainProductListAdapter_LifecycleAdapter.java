/*
 * Passes lifecycle events from an owner to MainProductListAdapter, reacting only to ON_DESTROY,
 * which it forwards to target.onDestroy().
 */
package com.galmeto.module_product.ui.main.adapter;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainProductListAdapter_LifecycleAdapter implements GeneratedAdapter {
  public final MainProductListAdapter target;

  public MainProductListAdapter_LifecycleAdapter(MainProductListAdapter target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The onAny pass returns at once because the target has no any-event handler here.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // Without a logger the call always runs. With one, approveCall decides whether this named
      // call of type 1 may run.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        target.onDestroy();
      }
    }
  }
}
