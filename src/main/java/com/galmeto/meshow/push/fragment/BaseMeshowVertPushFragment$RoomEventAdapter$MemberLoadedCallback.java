package com.galmeto.meshow.push.fragment;

import app.room.parser.RoomMemberParser2;
import app.common.ValueCallback;

public class BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback implements ValueCallback<Boolean> {
    public final BaseMeshowVertPushFragment$RoomEventAdapter adapter;
    public final RoomMemberParser2 parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback(BaseMeshowVertPushFragment$RoomEventAdapter adapter, RoomMemberParser2 parser) {
        this.adapter = adapter;
        this.parser = parser;
    }

    @Override
    public void invoke(Boolean success) {
        if (parser.getCar() != null) {
            adapter.fragment.postTask(new BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback$RankUpdateTask(this));
        }
    }
}
