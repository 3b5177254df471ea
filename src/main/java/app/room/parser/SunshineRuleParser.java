/*
 * Reads two level values and a list of stage rules from a message. logAndParse logs the JSON and
 * calls parseRules, which replaces rules with a new list and fills it from a stages array stored
 * as a string. release empties and drops the list and the JSON, so it must come after parsing.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.SunshineRule;

import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SunshineRuleParser extends JsonModel {
    public static final String TAG = "f1";
    public final String addStarLevelKey = "addStarLevel";
    public final String addRichLevelKey = "addRichLevel";
    public final String stageIdKey = "stageId";
    public final String durationKey = "duration";
    public final String getNumKey = "getNum";
    public final String stagesKey = "stages";

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int starLevel;
    public int richLevel;
    public List<SunshineRule> rules;

    public SunshineRuleParser(JSONObject json) {
        super(json);
    }

    public final void parseRules() {
        try {
            starLevel = json.optInt(addStarLevelKey);
            richLevel = json.optInt(addRichLevelKey);
            // The list is recreated on each call, so rules is empty rather than null when stages
            // is missing or empty.
            rules = new ArrayList<>();

            if (json.has(stagesKey)) {
                String rulesStr = json.getString(stagesKey);
                if (!TextUtils.isEmpty(rulesStr)) {
                    JSONArray jsonArray = new JSONArray(rulesStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            SunshineRule rule = new SunshineRule();
                            // Missing stageId, duration or getNum values fall back to 0 through
                            // the opt getters.
                            rule.stageId = jsonObject.optLong(stageIdKey);
                            rule.duration = jsonObject.optLong(durationKey);
                            rule.num = jsonObject.optInt(getNumKey);
                            rules.add(rule);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<SunshineRule> getRules() {
        return rules;
    }

    public void logAndParse() {
        DebugLogger.debug(TAG, "SunshineRuleParser Parser = " + json.toString());
        try {
            parseRules();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void release() {
		if (rules != null) {
			rules.clear();
			rules = null;
		}
		json = null;
	}

}
