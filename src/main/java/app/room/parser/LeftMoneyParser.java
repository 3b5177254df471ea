/*
 * Reads leftMoney as a long; optLong gives 0 when the key is missing or not a number.
 */
package app.room.parser;

import org.json.JSONObject;

public class LeftMoneyParser extends JsonModel {

    public long leftMoney;

    public LeftMoneyParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        leftMoney = json.optLong("leftMoney");
    }

    public void afterParse() {

    }
}
