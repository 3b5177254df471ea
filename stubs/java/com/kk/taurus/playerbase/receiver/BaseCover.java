// Stand-in for PlayerBase (com.kk.taurus.playerbase): a receiver with a view laid over the player; its request methods ask the player host to pause, resume, seek, replay and so on.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.InterEvent;

public abstract class BaseCover extends BaseReceiver {

    public static final int COVER_LEVEL_LOW = 0;
    public static final int COVER_LEVEL_MEDIUM = 32;
    public static final int COVER_LEVEL_HIGH = 64;

    private final View view;

    public BaseCover(Context context) {
        super(context);
        view = onCreateCoverView(context);
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onCoverAttachedToWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onCoverDetachedToWindow();
                }
            });
        }
    }

    public abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return view != null ? (T) view.findViewById(id) : null;
    }

    public final void setCoverVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void onCoverAttachedToWindow() {
    }

    public void onCoverDetachedToWindow() {
    }

    /** Covers are stacked by level, the highest on top. */
    public int getCoverLevel() {
        return levelLow(0);
    }

    protected final int levelLow(int priority) {
        return COVER_LEVEL_LOW + Math.max(0, Math.min(31, priority));
    }

    protected final int levelMedium(int priority) {
        return COVER_LEVEL_MEDIUM + Math.max(0, Math.min(31, priority));
    }

    protected final int levelHigh(int priority) {
        return COVER_LEVEL_HIGH + Math.max(0, Math.min(31, priority));
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_RESUME, bundle);
    }

    /** The position in ms goes in the bundle under "int_data". */
    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SEEK, bundle);
    }

    protected final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_REPLAY, bundle);
    }
}
