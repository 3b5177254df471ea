package com.galmeto.meshow.room.UI.base;

import app.callback.ValueCallback;
import app.room.parser.UserInParser;

/** On result, schedules a car update on the main thread if the member has a car. */
public class BaseMeshowVertFragment$VertEventListener$ResultCallback implements ValueCallback<Boolean> {
    public final VertEventListener listener;
    public final UserInParser member;

    public BaseMeshowVertFragment$VertEventListener$ResultCallback(VertEventListener listener, UserInParser member) {
        this.listener = listener;
        this.member = member;
    }

    @Override
    public void invoke(Boolean anon) {
        if (member.getCar() != null) {
            listener.owner.runOnMainThread(new BaseMeshowVertFragment$VertEventListener$ResultCallback$DeferredShowTask(this));
        }
    }
}
