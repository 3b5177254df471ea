/*
 * Copies one message's values into the CarDetail held in propInfo, which getPropInfo returns. Each
 * setter in parseProp receives the value read under the key on its own line, overwriting the same
 * object on every call.
 */
package app.room.parser2;

import app.room.model.CarDetail;
import app.room.parser.JsonModel;

import org.json.JSONObject;

public class PropParser extends JsonModel {

    /**
     * One CarDetail is created per parser and reused, so callers holding it see later parses.
     */
    public CarDetail propInfo = new CarDetail();

    public PropParser(JSONObject json) {
        super(json);
    }

    public void reset() {

    }

    public CarDetail getPropInfo() {
        return propInfo;
    }

    public void parseProp() {
        propInfo.setCarId(getLong("userId"));
        propInfo.setLevel(getInt("propId"));
        propInfo.setType(getInt("periodOfValidity"));
        propInfo.setName(getString("propUrl"));
        propInfo.setIconUrl(getString("propName"));
        propInfo.setOriginalPrice(getLong("roomId"));
        propInfo.setPrice(getLong("price"));
        propInfo.setExpireTime(getLong("kbNum"));
        propInfo.setUpdateTime(getLong("iUserId"));
        propInfo.setThumbUrl(getString("iNickname"));
    }
}
