/*
 * Copies the six PK score keys into a StatRecord in parseFields; the two actor ids come through
 * getLong and default to -1, the four scores through getInt and default to 0.
 */
package app.room.parser;

import app.resource.StatRecord;

import org.json.JSONObject;

public class PkScoreMessage extends JsonModel {
	public StatRecord pkScore;
	
	public PkScoreMessage(JSONObject json) {
		super(json);
		pkScore = new StatRecord();
	}

	public void parseFields() {
		pkScore.startTime = getLong("sourceActorId");
		pkScore.endTime = getLong("targetActorId");
		pkScore.hits = getInt("sourceReceiveScore");
		pkScore.misses = getInt("targetReceiveScore");
		pkScore.errors = getInt("sourceGameDan");
		pkScore.total = getInt("targetGameDan");
	}

	public void afterParse() {

	}

}
