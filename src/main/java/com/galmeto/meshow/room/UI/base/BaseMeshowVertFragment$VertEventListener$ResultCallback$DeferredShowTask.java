package com.galmeto.meshow.room.UI.base;

/** Adds the member's car to the room's car list when the car's display type is 1. */
public class BaseMeshowVertFragment$VertEventListener$ResultCallback$DeferredShowTask implements Runnable {
    public final BaseMeshowVertFragment$VertEventListener$ResultCallback task;

    public BaseMeshowVertFragment$VertEventListener$ResultCallback$DeferredShowTask(BaseMeshowVertFragment$VertEventListener$ResultCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // getCar() is read again without a null check, relying on ResultCallback's check. Only
        // display type 1 (kept in Car.count) adds the car.
        if (task.member.getCar().count == 1) {
            task.listener.owner.rankPanel.addCurrentUserCar(task.member);
        }
    }
}
