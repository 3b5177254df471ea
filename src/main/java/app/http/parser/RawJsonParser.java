/*
 * Keeps the body as given and always reports 0. toJsonObject parses the body again on every call
 * and gives null when it is not valid JSON.
 */
package app.http.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class RawJsonParser extends AbstractParser {
	
	public String rawBody;
	
	@Override
	public long parse(String body) {
		rawBody = body;
		return 0;
	}
	
	public JSONObject toJsonObject() {
		try {
			return new JSONObject(rawBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
