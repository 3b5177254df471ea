/*
 * Reads the TagCode and msgTotalCount from a message count response.
 */
package app.json.parse;

import app.http.parser.AbstractParser;

import org.json.JSONObject;

public class MessageCountParser extends AbstractParser {
	public int msgTotalCount;

	@Override
	public long parse(String jsonString) {

		long result = -1;

		try {

			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;
			}

			// Read whatever the TagCode is, or even when it is missing. An earlier parse exception
			// skips this line and leaves the previous count.
			msgTotalCount = getInt("msgTotalCount");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void reset() {
		json = null;
	}
}
