/*
 * Base for the room message parsers: it keeps the message JSONObject and offers typed readers
 * whose missing-key defaults differ, 0 for getInt, -1 for getLong, false for getBoolean and null
 * for getString. Some subclasses read their fields in the constructor and leave parseFields empty;
 * others read only in parseFields, so their fields stay at defaults until it runs.
 */
package app.room.parser;

import android.text.TextUtils;

import app.common.AppSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {
	public JSONObject json;
	public ArrayList<Integer> intList;

	public JsonModel(JSONObject j) {
		json = j;
		intList = new ArrayList<Integer>();
	}

	/**
	 * Reads MsgTag as a string and parses it as an int, returning -1 when the JSON is null or has
	 * no MsgTag.
	 */
	public static int parseMsgTag(JSONObject json) {
		String tag = null;
		if (json != null && json.has("MsgTag")) {
			try {
				tag = json.getString("MsgTag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (tag != null) {
				return Integer.parseInt(tag);
			}
		}
		return -1;
	}
	
	public static boolean isBannedCountry(JSONObject json) {
		ArrayList<Integer> banCountryList = new ArrayList<Integer>();
		if (null != json && json.has("banCountries")) {
            JSONArray country;
            try {
                country = json.getJSONArray("banCountries");
                for (int i = 0; i < country.length(); i++) {
                	banCountryList.add((Integer) country.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		
		// Compares the absolute city id, so a city id of -12 matches 12 in banCountries; with no
		// list the result is false.
		if (banCountryList.contains(Math.abs(AppSetting.getInstance().getCityId()))) {
			return true;
		}
		return false;
	}

	public boolean getBoolean(String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Unlike the other readers this does not check for a null json.
	 */
	public int getInt(String key) {
		return json.optInt(key);
	}

	public long getLong(String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

    // Returns null when the key is missing or its value is the text "null".
    public String getString(String key) {
        if (json != null && json.has(key)) {
            try {
                // org.json's getString turns any non-null value, arrays included, into text, which
                // lets parsers read giftList or userInfo as JSON text and parse it again; a JSON
                // null comes back as the text null and is mapped to null below.
                String jsonString = json.getString(key);
                if (!TextUtils.isEmpty(jsonString) && "null".equals(jsonString.trim())) {
                    return null;
                }
                return jsonString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
