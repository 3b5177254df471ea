/*
 * Parses a ranking payload either as a list or as a single user. When "list" is present, every
 * element goes through parseUser into users. Otherwise the whole object is read as currentUser.
 * type is fixed at construction and decides whether parseUser reads the actor level or the rich
 * level. parseStatus becomes 0 once parsing finishes without an exception and stays -1 otherwise.
 */
package app.room.parser2;

import app.room.model.RankUser;
import app.room.parser.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListParser extends JsonModel {
    public final String listKey = "list";
    public final String totalKey = "total";
    public final String userIdKey = "userId";
    public final String portraitKey = "portrait_path_128";
    public final String nicknameKey = "nickname";
    public final String richLevelKey = "richLevel";
    public final String actorLevelKey = "actorLevel";
    public final String genderKey = "gender";
    public int type;

    public RankUser currentUser;
    /**
     * Stays null until parse() sees a "list" key, so it remains null for a single-user payload.
     */
    public ArrayList<RankUser> users;
    public long parseStatus;

    public RankListParser(JSONObject json, int type) {
        super(json);
        this.type = type;
    }

    public RankUser getCurrentUser() { return currentUser; }

    public ArrayList<RankUser> getUsers() { return users; }

    public void parse() {
        parseStatus = -1;
        try {
            if (json.has(listKey)) {
                // A new list on every parse() call, so repeated calls do not accumulate.
                users = new ArrayList<>();
                String listStr = json.getString(listKey);
                JSONArray listJa = new JSONArray(listStr);
                if (listJa.length() > 0) {
                    for (int i = 0; i < listJa.length(); i++) {
                        RankUser user = parseUser((JSONObject) listJa.get(i));
                        // startTime holds the user id, so this drops users whose id is zero or
                        // negative. parseUser already returns null when the key is missing.
                        if (user != null && (user.startTime > 0L))
                            users.add(user);
                    }
                }
            } else {
                currentUser = parseUser(json);
            }
            parseStatus = 0;
        } catch (Exception e) {
            e.printStackTrace();
            parseStatus = -1;
        }
    }

    /**
     * Returns null only when "userId" is missing. Otherwise it copies fields into RankUser slots
     * as the code assigns them: id into startTime, nickname into iconUrl, portrait into title,
     * level into status, total into endTime and gender into rank (default 1). If getLong fails on
     * a non-numeric id, the error is printed and a user with default fields is still returned.
     */
    public final RankUser parseUser(JSONObject jo) {
        if (!jo.has(userIdKey))
            return null;

        RankUser user = new RankUser();
        try {
            user.startTime = jo.getLong(userIdKey);
            user.iconUrl = jo.optString(nicknameKey);
            user.title = jo.optString(portraitKey);
            // type 1 ranks by actor level, any other by rich level
            if (type == 1) {
                user.status = jo.optInt(actorLevelKey);
            } else {
                user.status = jo.optInt(richLevelKey);
            }
            user.endTime = jo.optLong(totalKey);
            user.rank = jo.optInt(genderKey, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }
}
