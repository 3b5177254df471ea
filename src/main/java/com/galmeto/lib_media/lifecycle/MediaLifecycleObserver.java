/*
 * Callback contract with one method per page lifecycle stage (start, stop and destroy), each
 * receiving the owner whose lifecycle changed.
 */
package com.galmeto.lib_media.lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface MediaLifecycleObserver extends LifecycleObserver {

    /** * 页面启动 */
    void onStart(LifecycleOwner lifecycleOwner);

    /** * 页面停止 */
    void onStop(LifecycleOwner lifecycleOwner);

    /** * 页面终止 */
    void onDestroy(LifecycleOwner lifecycleOwner);

}
