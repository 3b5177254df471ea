/*
 * Listens for the system broadcast that closes system dialogs and uses its "reason" extra to tell
 * a home-key press from a recent-apps press. For each, it submits a task with a fixed request id
 * to HttpCallbackManager and then notifies the optional HomeKeyCallback. One shared listener comes
 * from getInstance. init must run before register, because register uses the stored context and
 * filter. A flag tracks registration so repeated register or unregister calls do nothing extra.
 */
package app.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.http.request.HttpCallbackManager;
import app.http.task.AbstractTask;

public class HomeKeyListener {
    public HomeKeyCallback callback;
    public Context context;
    public IntentFilter filter;
    public HomeKeyReceiver receiver;
    public boolean registered = false;

    public static HomeKeyListener instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterward.
     */
    public static HomeKeyListener getInstance() {
        if (null == instance) {
            instance = new HomeKeyListener();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        // The filter matches only ACTION_CLOSE_SYSTEM_DIALOGS; onReceive tells the keys apart by
        // the reason extra.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        // The flag keeps the receiver from being registered twice; a receiver is created here only
        // if setOnHomePressedListener has not already made one.
        if (!registered) {
            if (receiver == null)
                receiver = new HomeKeyReceiver();
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            // The flag is cleared only when there is a receiver to unregister.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                registered = false;
            }
        }
    }

    public void setOnHomePressedListener(HomeKeyCallback callback) {
        this.callback = callback;
        receiver = new HomeKeyReceiver();
    }


    public interface HomeKeyCallback {
        void onRecentAppsPressed();

        void onHomePressed();
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Extra key and reason values that onReceive compares against the broadcast.
         */
        public final String reasonExtra = "reason";
        public final String globalActionsReason = "globalactions";
        public final String recentAppsReason = "recentapps";
        public final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonExtra);
                // A broadcast without a reason extra is ignored.
                if (reason == null)
                    return;
                if (reason.equals(homeKeyReason)) {
                    // home key
                    HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
                        @Override
                        public int getRequestId() {
                            return -65485;
                        }
                    });
                    if (HomeKeyListener.this.callback != null)
                        HomeKeyListener.this.callback.onHomePressed();
                } else if (reason.equals(recentAppsReason)) {
                    // recent apps key
                    HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
                        @Override
                        public int getRequestId() {
                            return -65484;
                        }
                    });
                    if (HomeKeyListener.this.callback != null)
                        HomeKeyListener.this.callback.onRecentAppsPressed();
                }
            }
        }
    }
}
