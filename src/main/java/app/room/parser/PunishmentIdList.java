/*
 * Collects punishmentId from each object in the punishmentList JSON text, in the constructor.
 */
package app.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PunishmentIdList extends JsonModel {
	/**
	 * Null when the list is missing, empty or an empty array; an element without punishmentId adds
	 * 0.
	 */
	public ArrayList<Integer> punishmentIds;
	public PunishmentIdList(JSONObject json) {
		super(json);
		try {
			String list = getString("punishmentList");
			if (!TextUtils.isEmpty(list)) {
				JSONArray array = new JSONArray(list);
				if (array.length() > 0){
					punishmentIds = new ArrayList<Integer>();
					for (int i=0;i<array.length();i++){
						JSONObject obj = array.getJSONObject(i);
						if (obj != null) {
							punishmentIds.add(obj.optInt("punishmentId"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseFields() {
		
	}

	public void afterParse() {

	}

}
