/*
 * Dispatches lifecycle events to the wrapped adapter's handlers by direct method calls, with one
 * equality check per handled event type.
 */
package com.galmeto.lib_media.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MediaLifecycleObserverAdapter_LifecycleAdapter implements GeneratedAdapter {
    public final MediaLifecycleObserverAdapter mReceiver;

    public MediaLifecycleObserverAdapter_LifecycleAdapter(MediaLifecycleObserverAdapter mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When called with onAny true the receiver has no handler to run, so the call ends here.
        if (onAny) {
            return;
        }
    
        // Each branch returns after its match, so one event triggers at most one handler; events
        // other than these three fall through and do nothing.
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall decides whether the handler runs; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
    
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
