/*
 * Parses the server's reply to a praise. It returns TagCode as a number, or -1 when TagCode is
 * absent or parsing throws, and stores histId in the public field.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.NewsComment;

import app.http.parser.AbstractParser;
import app.util3.DebugLogger;

import org.json.JSONObject;

public class AddPraiseParser extends AbstractParser {

	public int histId;
	public NewsComment comment;

	public final String tag = "AddPraiseParser";

	@Override
	public long parse(String jsonStr) {
		DebugLogger.debug(tag, "jsonStr->" + jsonStr);

		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			String s = null;
			if (json.has("TagCode")) {
				s = json.getString("TagCode");
				// A non-numeric TagCode makes parseInt throw, so control jumps to the catch with
				// code still -1 and histId not updated.
				code = (s != null) ? Integer.parseInt(s) : -1;
			}

			histId = json.optInt("histId");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}
}
