/*
 * Boolean callback tied to a user-in parser; when that parser carries a car, it posts a rank
 * update task through the outer object, otherwise it does nothing.
 */
package com.galmeto.meshow.push.fragment;

import app.room.parser.UserInParser;
import app.callback.ValueCallback;

public class BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback implements ValueCallback<Boolean> {
    public final RoomEventAdapter adapter;
    public final UserInParser parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback(RoomEventAdapter adapter, UserInParser parser) {
        this.adapter = adapter;
        this.parser = parser;
    }

    @Override
    public void invoke(Boolean success) {
        // The success value is never read, so only the car's presence decides whether the task is
        // posted.
        if (parser.getCar() != null) {
            adapter.outer.postTask(new BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback$RankUpdateTask(this));
        }
    }
}
