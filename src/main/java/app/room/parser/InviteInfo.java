/*
 * Reads inviteId and code from the message in parseFields, each 0 when the key is missing.
 */
package app.room.parser;

import org.json.JSONObject;

public class InviteInfo extends JsonModel {
	public int inviteId;
	public int code;
	
	public InviteInfo(JSONObject json) {
		super(json);
	}

	public void parseFields() {
		inviteId = json.optInt("inviteId");
		code = json.optInt("code");
	}

	public void afterParse() {

	}

}
