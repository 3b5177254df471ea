/*
 * Reads pkId from the message in parseFields, 0 when the key is missing.
 */
package app.room.parser;

import org.json.JSONObject;

public class PkInfo extends JsonModel {
	public int pkId;
	
	public PkInfo(JSONObject json) {
		super(json);
	}

	public void parseFields() {
		pkId = json.optInt("pkId");
	}

	public void afterParse() {

	}

}
