/*
 * Parses the server's reply to adding a news item. It returns TagCode as a number, or -1 when
 * TagCode is absent or parsing throws, and stores newsId.
 */
package app.json.parse;

import app.http.parser.AbstractParser;
import app.util3.DebugLogger;

import org.json.JSONObject;

public class AddNewsParser extends AbstractParser {
	public long newsId;

	public final String tag = "AddNewsParser";

	@Override
	public long parse(String jsonStr) {
		DebugLogger.debug(tag, "jsonStr->" + jsonStr);

		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			String s = null;
			if (json.has("TagCode")) {
				s = json.getString("TagCode");
				code = (s != null) ? Integer.parseInt(s) : -1;
			}

			// optLong leaves newsId at 0 when the key is missing; a throw earlier skips this line,
			// so newsId keeps its previous value.
			newsId = json.optLong("newsId");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}
}
