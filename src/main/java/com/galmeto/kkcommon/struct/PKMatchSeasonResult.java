/*
 * Records one PK match's season rank and score changes for an actor and for the opponent. toString
 * prints every field as a run of space-separated "name : value" pairs for logs.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class PKMatchSeasonResult implements Serializable, Cloneable {

    /**
     * The actor fields come first. The opponent fields below mirror them one for one, though in a
     * different order.
     */
    public long actorId;
    public int rank;
    public String rankEn;
    public int receiveScore;
    public int currentScore;
    public int previousScore;
    public int opponentReceiveScore;
    public int opponentRank;
    public String opponentRankEn;
    public long opponentActorId;
    public int opponentCurrentScore;
    public int opponentPreviousScore;

    @Override
    public String toString() {
        return "actorId : "+actorId+
                " rank : "+rank+
                " rankEn : "+rankEn+
                " receiveScore : "+receiveScore+
                " currentScore : "+currentScore+
                " previousScore : "+previousScore+
                " opponentReceiveScore : "+opponentReceiveScore+
                " opponentRank : "+opponentRank+
                " opponentRankEn : "+opponentRankEn+
                " opponentActorId : "+opponentActorId+
                " opponentCurrentScore : "+opponentCurrentScore+
                " opponentPreviousScore : "+opponentPreviousScore;
    }
}
