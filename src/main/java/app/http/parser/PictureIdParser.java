/*
 * Reads a picture upload reply. A zero TagCode lets pictureId be read, any other code is returned
 * at once, and getJson exposes the parsed reply object.
 */
package app.http.parser;

import org.json.JSONObject;

public class PictureIdParser extends AbstractParser {
	public int pictureId;

	@Override
	public long parse(final String jsonStr) {
		long result = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Integer.parseInt(code);
				if (result != 0)
					return result;
				pictureId = getInt("pictureId");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public JSONObject getJson() {
		return json;
	}
}
