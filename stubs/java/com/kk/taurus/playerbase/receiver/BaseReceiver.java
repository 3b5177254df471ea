// Stand-in for PlayerBase (com.kk.taurus.playerbase): a listener bound into a ReceiverGroup and a player host: it hears the player's events and sends its own.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver {

    private final Context context;
    private String key;
    private IReceiverGroup receiverGroup;
    private OnReceiverEventListener receiverEventListener;
    private PlayerStateGetter stateGetter;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    void bindGroup(IReceiverGroup group) {
        this.receiverGroup = group;
    }

    /** Set by the player host the group is attached to. */
    public final void bindReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    /** Set by the player host the group is attached to. */
    public final void bindStateGetter(PlayerStateGetter stateGetter) {
        this.stateGetter = stateGetter;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    /** Events the other receivers send; a receiver that sends none to itself need not hear them. */
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    public final GroupValue getGroupValue() {
        return receiverGroup != null ? receiverGroup.getGroupValue() : null;
    }

    public final PlayerStateGetter getPlayerStateGetter() {
        return stateGetter;
    }

    /** Sends an event to the player host, which hands it to its event handler and listener. */
    public final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }
}
