/*
 * Uses Gson to turn the "pics" value, read as a JSON string, into a list of PasterInfo. Without
 * "pics" the pasters field stays null, and a parse error is logged and also leaves it unset.
 */
package app.room.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.PasterInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class PasterListParser extends JsonModel {

	public ArrayList<PasterInfo> pasters;

	public PasterListParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		try {

			Gson gson = new Gson();
			if (json.has("pics")) {
				Type type = new TypeToken<ArrayList<PasterInfo>>() {
				}.getType();
				pasters = gson.fromJson(
						json.getString("pics"), type);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
