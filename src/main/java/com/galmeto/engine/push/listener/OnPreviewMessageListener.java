package com.galmeto.engine.push.listener;

/** Receives the previewer's messages (what, arg1, arg2). */
public interface OnPreviewMessageListener {
    void onPreviewMessage(int what, Object arg1, Object arg2);
}
