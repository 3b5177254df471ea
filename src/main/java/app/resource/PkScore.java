package app.resource;

import java.util.ArrayList;

/**
 * One side of a PK (or one gift record node): the host, their score gift and their fans.
 * Filled by PkInfoParser.
 */
public class PkScore {
    public long userId;
    public String nickname;
    public String portrait;
    public int gender;
    public int actorLevel;
    public int starLevel;
    public int gameDan;
    public int mute;
    /** The gift the side's score counts, 0 for none. */
    public int giftId;
    public long pkTotal;
    public int winningStreakAmount;
    /** When the recorded gift was sent, in ms; 0 or less matches on the user alone. */
    public long sendTime;
    /** Drawable shown until the portrait loads, 0 for the default. */
    public int placeholderRes;
    public ArrayList<IdRecord> fansList = new ArrayList<>();
    /** The PK's happyPkType (3: star PK), copied from the PK info onto each team. */
    public int rank;
}
