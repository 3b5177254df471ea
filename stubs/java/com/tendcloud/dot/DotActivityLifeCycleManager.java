// Stand-in for TalkingData auto-tracking: the activity lifecycle dispatches record nothing.
package com.tendcloud.dot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Dispatches have empty bodies and record nothing, unlike TalkingData, which tracks these events.
 */
public final class DotActivityLifeCycleManager {

    private static final DotActivityLifeCycleManager INSTANCE = new DotActivityLifeCycleManager();

    private DotActivityLifeCycleManager() {
    }

    public static DotActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void dispatchActivityStarted(Activity activity) {
    }

    public void dispatchActivityResumed(Activity activity) {
    }

    public void dispatchActivityPaused(Activity activity) {
    }

    public void dispatchActivityStopped(Activity activity) {
    }

    public void dispatchActivityDestroyed(Activity activity) {
    }
}
