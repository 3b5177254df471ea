/*
 * Main-thread step of a member action: it writes the action's count into the owner's profile when
 * one exists, then pushes the same count to the float manager.
 */
package com.galmeto.meshow.room.UI.base;

/**
 * Updates the profile's fans count and the float manager.
 */
public class BaseMeshowVertFragment$VertEventListener$RemovableTask$FansCountUpdateTask implements Runnable {
    public final BaseMeshowVertFragment$VertEventListener$RemovableTask task;

    public BaseMeshowVertFragment$VertEventListener$RemovableTask$FansCountUpdateTask(BaseMeshowVertFragment$VertEventListener$RemovableTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener.owner.userProfile != null) {
            task.listener.owner.userProfile.setFansCount(task.action.getCount());
        }
        // This runs even when there is no profile, so the float manager is updated either way.
        task.listener.owner.floatManager.updateFansCountOnUiThread(task.action.getCount());
    }
}
