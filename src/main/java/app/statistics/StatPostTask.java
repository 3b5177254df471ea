/*
 * Runnable that passes one event to StatManager.dispatchEvent; insertQueue creates it when
 * realtime upload is on.
 */
package app.statistics;

public final class StatPostTask implements Runnable {

    public final StatManager manager;

    public final StatEvent event;

    public StatPostTask(StatManager manager, StatEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        manager.dispatchEvent(event);
        throw null;
    }
}
