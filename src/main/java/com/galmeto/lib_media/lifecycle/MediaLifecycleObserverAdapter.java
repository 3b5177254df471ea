/*
 * Forwards start, stop and destroy lifecycle events to the observer field, passing the stored
 * owner. Both fields must be set before the first of these events arrives, or the forwarding call
 * throws NullPointerException.
 */
package com.galmeto.lib_media.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class MediaLifecycleObserverAdapter implements LifecycleObserver {

    public MediaLifecycleObserver observer;
    public LifecycleOwner owner;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        observer.onStart(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        observer.onStop(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        observer.onDestroy(owner);
    }
}
