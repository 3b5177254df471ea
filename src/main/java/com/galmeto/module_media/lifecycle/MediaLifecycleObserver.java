/*
 * Declares start, stop and destroy callbacks that each receive the LifecycleOwner, extending
 * LifecycleObserver so implementations fit the lifecycle API.
 */
package com.galmeto.module_media.lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface MediaLifecycleObserver extends LifecycleObserver {
    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
