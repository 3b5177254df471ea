/*
 * Shows a dialog that tells a listener when it is detached from its window, holding that listener
 * only through a weak reference. BlackBuilder makes the dialog in createDialog, and create then
 * fits it with a hook that passes each detach on to the builder's own weakly held listener. The
 * dialog keeps that hook in a strong field so it stays reachable while the dialog lives.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;

import app.util3.EmptyUtil;

import java.lang.ref.WeakReference;

public class LoginBlackDialog extends CustomDialog {

    public WeakReference<OnDetachedListener> listener;

    /** Forwarding hook set by {@link BlackBuilder}, held strongly for the dialog's lifetime. */
    private OnDetachedListener builderHook;

    public LoginBlackDialog(Context context) {
        super(context);
    }

    public void setListener(OnDetachedListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both checks are needed: no listener may have been set, or the weakly held listener may
        // already be collected.
        if (listener != null && listener.get() != null) {
            listener.get().onDetachedFromWindow();
        }
    }

    public interface OnDetachedListener {
        void onDetachedFromWindow();
    }

    public static class BlackBuilder extends Builder {

        public WeakReference<OnDetachedListener> listener;
        public BlackBuilder(Context context) {
            super(context);
        }

        private void notifyDetached() {
            EmptyUtil.ifNotEmpty(listener, listener1 -> {
                if (listener1.get() != null) {
                    listener1.get().onDetachedFromWindow();
                }
            });
        }

        public void setListener(OnDetachedListener listener) {
            this.listener = new WeakReference<>(listener);
        }


        @Override
        public CustomDialog create() {
            CustomDialog dialog = super.create();
            // Only a LoginBlackDialog carries the hook fields; any other dialog type is returned
            // unchanged.
            if (dialog instanceof LoginBlackDialog) {
                // The builder's listener is read when the hook fires, so it can be set any time
                // before the detach. A later setListener call on the dialog replaces this
                // forwarding.
                OnDetachedListener hook = this::notifyDetached;
                ((LoginBlackDialog) dialog).builderHook = hook;
                ((LoginBlackDialog) dialog).setListener(hook);
            }
            return dialog;
        }

        @Override
        public CustomDialog createDialog(Context context) {
            return new LoginBlackDialog(context);
        }
    }
}
