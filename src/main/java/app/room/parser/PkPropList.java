/*
 * Parses the pkPropList JSON text in the constructor into ItemDetail entries; parseFields and
 * afterParse do nothing.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.ItemDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkPropList extends JsonModel {
	/**
	 * Stays null when the key is missing, empty or holds an empty array, so callers must check for
	 * null.
	 */
	public ArrayList<ItemDetail> propList;
	
	public PkPropList(JSONObject json) {
		super(json);
		try {
			String str  = this.getString("pkPropList");
			if (!TextUtils.isEmpty(str)){
				JSONArray array = new JSONArray(str);
				if (array.length() > 0) {
					propList = new ArrayList<ItemDetail>();
					for (int i=0;i<array.length();i++){
						JSONObject obj = array.getJSONObject(i);
						if (obj != null) {
							// Message keys are copied into ItemDetail fields of other names, such
							// as count into type and production into md5; missing keys give 0 or
							// an empty string.
							ItemDetail id = new ItemDetail();
							id.id = obj.optLong("propId");
							id.path = obj.optString("icon");
							id.state=obj.optInt("type");
							id.progress  = obj.optInt("effect");
							id.size = obj.optLong("duration");
							id.type = obj.optInt("count");
							id.title= obj.optString("name");
							id.md5 = obj.optString("production");
							propList.add(id);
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
