package app.room.model;

/**
 * Holds an activity's data. Times and rank are stored as given, without checks.
 */
public class ActivityInfo2 {
    public String title;
    public String iconUrl;
    public int rank;
    public int status;
    public long startTime;
    public long endTime;
}
