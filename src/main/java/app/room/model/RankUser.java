package app.room.model;

/**
 * One user of a rank list. Times and rank are stored as given, without checks.
 */
public class RankUser {
    public String title;
    public String iconUrl;
    public int rank;
    public int status;
    public long startTime;
    public long endTime;
}
