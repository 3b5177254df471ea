/*
 * Relays ON_START, ON_STOP and ON_DESTROY, via @OnLifecycleEvent methods, to the wrapped
 * MediaLifecycleObserver along with the stored owner. Both public fields must be set before the
 * adapter is added to a Lifecycle, because a null observer throws NullPointerException on the
 * first event.
 */
package com.galmeto.module_media.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class MediaLifecycleObserverAdapter implements LifecycleObserver {

    public LifecycleOwner owner;
    public MediaLifecycleObserver observer;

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
