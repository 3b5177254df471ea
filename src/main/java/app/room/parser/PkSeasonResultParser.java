/*
 * Copies one actor's PK season rank and scores, plus the opponent's matching values, into a
 * PKMatchSeasonResult.
 */
package app.room.parser;

import com.galmeto.kkcommon.struct.PKMatchSeasonResult;

import org.json.JSONObject;

public class PkSeasonResultParser extends JsonModel {

    public PKMatchSeasonResult seasonResult;

    public PkSeasonResultParser(JSONObject json) {
        super(json);
        // The result object is created once here, so each parse call overwrites the same instance
        // instead of making a new one.
        seasonResult = new PKMatchSeasonResult();
    }

    public void parse() {
        seasonResult.actorId = getLong("actorId");
        seasonResult.rank = getInt("rank");
        seasonResult.rankEn = getString("rankEn");
        seasonResult.receiveScore = getInt("receiveScore");
        seasonResult.currentScore = getInt("currentScore");
        seasonResult.previousScore = getInt("previousScore");

        // The opponent block mirrors the six actor fields above, each read from the key with an
        // opponent prefix.
        seasonResult.opponentReceiveScore = getInt("opponentReceiveScore");
        seasonResult.opponentRank = getInt("opponentRank");
        seasonResult.opponentRankEn = getString("opponentRankEn");
        seasonResult.opponentActorId = getLong("opponentActorId");
        seasonResult.opponentCurrentScore = getInt("opponentCurrentScore");
        seasonResult.opponentPreviousScore = getInt("opponentPreviousScore");
    }

    public void reset() {

    }
}
