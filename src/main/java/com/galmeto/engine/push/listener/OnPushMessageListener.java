package com.galmeto.engine.push.listener;

/** Receives the pusher's messages (what, arg1, arg2). */
public interface OnPushMessageListener {
    void onPushMessage(int what, Object arg1, Object arg2);
}
