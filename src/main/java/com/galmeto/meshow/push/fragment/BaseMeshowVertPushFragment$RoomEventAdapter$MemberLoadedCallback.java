package com.galmeto.meshow.push.fragment;

import app.room.parser.RoomMemberParser2;
import app.callback.ValueCallback;

public class BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback implements ValueCallback<Boolean> {
    public final RoomEventAdapter adapter;
    public final RoomMemberParser2 parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback(RoomEventAdapter adapter, RoomMemberParser2 parser) {
        this.adapter = adapter;
        this.parser = parser;
    }

    @Override
    public void invoke(Boolean success) {
        if (parser.getCar() != null) {
            adapter.outer.postTask(new BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback$RankUpdateTask(this));
        }
    }
}
