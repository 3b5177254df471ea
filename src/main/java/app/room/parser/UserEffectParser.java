/*
 * Reads a user's id, nickname, portrait, message, type and three effect addresses from an effect
 * message. parse never sets enabled, so it keeps its false default.
 */
package app.room.parser;

import org.json.JSONObject;

public class UserEffectParser extends JsonModel {

    public long userId; // 用户ID
    public String nickname; // 昵称
    public String portrait; // 头像地址
    public String msg;
    public int type = 0;
    public String effectUrl; // 动画地址
    public String newEffectUrl;

    public String propPackageUrl;

    public boolean enabled = false;

    public UserEffectParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userId = getLong("userId");
        nickname = getString("nickname");
        portrait = getString("portrait");
        msg = getString("msg");
        type = getInt("type");
        effectUrl = getString("effectUrl");

        newEffectUrl = getString("newEffectUrl");
        propPackageUrl = getString("propPackageUrl");
    }
}
