/*
 * Reads the current rank into order and its difference into diffCount when parse is called; both
 * stay 0 until then.
 */
package app.room.parser2;

import app.room.parser.JsonModel;

import org.json.JSONObject;

/**
 * 当前排行及差值
 */
public class RankChangeParser extends JsonModel {

    public RankChangeParser(JSONObject json) {
        super(json);
    }

    public int order;
    public int diffCount;

    public void parse() {
        order = getInt("order");
        diffCount = getInt("diffCount");
    }

    public void release() {

    }
}
