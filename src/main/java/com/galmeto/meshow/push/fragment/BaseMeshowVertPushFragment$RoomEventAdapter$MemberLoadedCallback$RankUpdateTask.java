/*
 * Runnable that tells the mic user manager of a noble top change, but only when the car count of
 * the callback's parser is exactly 1.
 */
package com.galmeto.meshow.push.fragment;

public class BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback$RankUpdateTask implements Runnable {
    public final BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback adapter;

    public BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback$RankUpdateTask(BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The car is read without a null check because the callback creates this task only when
        // getCar() is non-null.
        if (adapter.parser.getCar().count == 1) {
            adapter.adapter.outer.micUserManager.onNobleTopChanged(adapter.parser);
        }
    }
}
