/*
 * Builds a UserProfile for a room owner from an actorInfo object nested as a JSON string. It sets
 * the id and nickname, composes portrait URLs from an optional path prefix, and copies a poster
 * path. Without actorInfo, userProfile is not created.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.UserProfile;

import org.json.JSONObject;

public class ProgRoomOwnerParser extends JsonModel {

    public ProgRoomOwnerParser(JSONObject json) {
        super(json);
    }

    public final String TAG = "ProgRoomOwnerParser";

    public final String userIdKey = "userId";
    public final String nicknameKey = "nickname";
    public final String portraitKey = "portrait";
    public final String pathPrefixKey = "pathPrefix";
    public final String posterPathKey = "poster_path_1280";

    public UserProfile userProfile;

    public void parse() {
        String jsonStr = json.optString("actorInfo");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            userProfile = new UserProfile();
            userProfile.setUserId(jsonObject.optLong(userIdKey));
            userProfile.setNickName(jsonObject.optString(nicknameKey));
            String pathPrefix = null;
            if (jsonObject.has(pathPrefixKey))
                pathPrefix = jsonObject.optString(pathPrefixKey);
            if (jsonObject.has(portraitKey) && jsonObject.optString(portraitKey) != null) {
                // An absent or empty pathPrefix falls back to a fixed base address, which is then
                // joined with the portrait path.
                userProfile.setPortrait256Url((TextUtils.isEmpty(pathPrefix) ? "https://cdn.example" : pathPrefix)
                        + jsonObject.optString(portraitKey) + "");
                if (userProfile.getPortrait256Url() != null) {
                    // The 640 URL replaces every "!60" with "!640", so "p.jpg!60" becomes
                    // "p.jpg!640"; a URL without "!60" is copied unchanged.
                    userProfile.setPortrait640Url(userProfile.getPortrait256Url().replace("!60", "!640"));
                }
            }
            if (jsonObject.has(posterPathKey) && jsonObject.optString(posterPathKey) != null) {
                userProfile.setRoomPoster(jsonObject.optString(posterPathKey));
            }

        } catch (Exception e) {
            // If actorInfo is malformed, the error is logged and userProfile is not created,
            // because it is built only after the JSON parses.
            e.printStackTrace();
        }
    }
}
