/*
 * Start and end times plus an enabled flag, with plain getters and setters that store values
 * without checking that the start precedes the end.
 */
package app.room.model;

public class TimeWindow {
    public long startTime;
    public long endTime;
    public boolean enabled;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
