package com.galmeto.meshow.room.UI.base;

/** Updates the rank panel with the member when the car status is 1. */
public class BaseMeshowVertFragment$VertEventListener$ResultCallback$DeferredShowTask implements Runnable {
    public final BaseMeshowVertFragment$VertEventListener$ResultCallback task;

    public BaseMeshowVertFragment$VertEventListener$ResultCallback$DeferredShowTask(BaseMeshowVertFragment$VertEventListener$ResultCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // getCar() is read again without a null check, relying on ResultCallback's check. Only
        // status 1 updates rankPanel.
        if (task.member.getCar().status == 1) {
            task.listener.owner.rankPanel.updateCar(task.member);
        }
    }
}
