/*
 * Reads the actor id and two strings in the constructor; actorId is -1 and the strings null when
 * missing.
 */
package app.room.parser;

import org.json.JSONObject;

public class PunishmentMessage extends JsonModel {
	public long actorId;
	public String nickname;
	public String punishmentContent;
	
	public PunishmentMessage(JSONObject json) {
		super(json);
		actorId = getLong("actorId");
		nickname = getString("nickname");
		punishmentContent = getString("punishmentContent");
	}

	public void parseFields() {

	}

	public void afterParse() {

	}

}
