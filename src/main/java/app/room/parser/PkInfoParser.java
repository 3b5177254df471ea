/*
 * Decodes a PK match description into a TaskState. parsePkInfo reads the pkInfo string, maps the
 * version to a level and copies timing values, then runs parseScore on the left team, right team
 * and compere objects, and parseScore uses parseFansList for each side's fans. The pathPrefix
 * value is stored as the title and prepended to every portrait path. Results accumulate in the
 * taskState field, which is created with the parser.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.IdRecord;
import app.resource.PkScore;
import app.resource.TaskState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkInfoParser extends JsonModel {
    public final String tag = PkInfoParser.class.getSimpleName();
    public TaskState taskState = new TaskState();

    public PkInfoParser(JSONObject json) {
        super(json);
    }

    /**
     * Returns an empty list, never null, for a null or empty array. Each element becomes an
     * IdRecord: id=userId, name=nickname, url=prefix+portrait, type=richLevel, size=contribution,
     * status=gender. An element that fails to read is printed and skipped.
     */
    public final ArrayList<IdRecord> parseFansList(JSONArray jsonArray,String sharePreUrl) {
        ArrayList<IdRecord> fansList = new ArrayList<IdRecord>();
        if (jsonArray == null || jsonArray.length() <= 0) {// 当前列表没有
            return fansList;
        }
        IdRecord fans;
        JSONObject js;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                js = jsonArray.getJSONObject(i);
                if (js == null) {
                    continue;
                }
                fans = new IdRecord();
                fans.id = js.optLong("userId");
                fans.name = js.optString("nickname");
                // A null or empty prefix becomes "" so the portrait path is used as is, e.g.
                // prefix "p/" and portrait "a.jpg" give "p/a.jpg".
                fans.url = (TextUtils.isEmpty(sharePreUrl) ? "" : sharePreUrl) + js.optString("portrait");
                fans.type = js.optInt("richLevel");
                fans.size = js.optLong("contribution");
                fans.status = js.optInt("gender");
                fansList.add(fans);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fansList;
    }

    /**
     * Always returns a PkScore; a null js yields one with default fields.
     */
    public final PkScore parseScore(JSONObject js,String shareUrlPre) {
        PkScore score = new PkScore();
        if (js != null) {
            score.userId = js.optLong("userId");
            score.nickname = js.optString("nickname");
            score.portrait = (TextUtils.isEmpty(shareUrlPre) ? "" : shareUrlPre)
                    + js.optString("portrait");
            score.giftId = js.optInt("giftId");
            score.pkTotal = js.optLong("pkTotal");
            score.actorLevel = js.optInt("actorLevel");
            score.gender = js.optInt("gender");
            score.gameDan = js.optInt("gameDan");
            score.mute = js.optInt("mute");
            // winningStreakAmount and starLevel are set only when present, so otherwise the
            // PkScore keeps its own defaults.
            if (js.has("winningStreakAmount")) {
                score.winningStreakAmount = js
                        .optInt("winningStreakAmount");
            }
            if (js.has("starLevel")) {
                score.starLevel = js.optInt("starLevel");
            }
            String fans;
            // optString gives an empty string for a missing fansList, which new JSONArray rejects;
            // that exception is printed and fansList is left unset.
            if ((fans = js.optString("fansList")) != null) {
                try {
                    score.fansList = parseFansList(new JSONArray(fans),
                            shareUrlPre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return score;
    }

    public void parsePkInfo() {
        String pkinfo = getString("pkInfo");
        if (pkinfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(pkinfo);
            taskState.type = json.optInt("pkId");
            int pkVersion = json.optInt("pkVersion");
            // Version mapping: 2 gives level 1, 3 gives level 2, anything else, including a
            // missing value, gives 0.
            if (pkVersion == 2) {
                taskState.level = 1;
            } else if (pkVersion == 3) {
                taskState.level = 2;
            } else {
                taskState.level = 0;
            }
            // Fields are reused under other names: startTime=pkDuration, endTime=keepDuration,
            // duration=keepLeftTime, offset=pkLeftTime, title=pathPrefix, rank=happyPkType.
            taskState.startTime = json.optLong("pkDuration");
            taskState.endTime = json.optLong("keepDuration");
            taskState.duration = json.optLong("keepLeftTime");
            taskState.offset = json.optLong("pkLeftTime");
            taskState.title = json.optString("pathPrefix");
            taskState.rank = json.optInt("happyPkType");
            JSONObject js;
            String pkPrePath = taskState.title;
            String pkInfo;
            // Left team goes to startNode, right team to currentNode and compere to endNode; each
            // block has its own catch, so one bad team object does not stop the others.
            if ((pkInfo = json.optString("leftTeamInfo")) != null
                    && !TextUtils.isEmpty(pkInfo)) {
                try {
                    js = new JSONObject(pkInfo);
                    taskState.startNode = parseScore(js, pkPrePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if ((pkInfo = json.optString("rightTeamInfo")) != null
                    && !TextUtils.isEmpty(pkInfo)) {
                try {
                    js = new JSONObject(pkInfo);
                    taskState.currentNode = parseScore(js, pkPrePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if ((pkInfo = json.optString("compereInfo")) != null
                    && !TextUtils.isEmpty(pkInfo)) {
                try {
                    js = new JSONObject(pkInfo);
                    taskState.endNode = parseScore(js, pkPrePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void afterParse() {

    }
}
