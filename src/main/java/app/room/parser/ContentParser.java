/*
 * Holds the message's content string, filled by parse through optString, so a missing key leaves
 * an empty string.
 */
package app.room.parser;

import org.json.JSONObject;

public class ContentParser extends JsonModel {

	public String content;

	public ContentParser(JSONObject json) {
		super(json);
	}

	public String getContent() {
		return content;
	}

	public void parse() {
		content = json.optString("content");
	}

}
