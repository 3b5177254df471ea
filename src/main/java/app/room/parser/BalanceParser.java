/*
 * Reads the remaining balance from leftMoney into a long field; afterParse does nothing.
 */
package app.room.parser;

import org.json.JSONObject;

public class BalanceParser extends JsonModel {

    public long leftMoney;

    public BalanceParser(JSONObject json) {
        super(json);
    }

    public long getLeftMoney() {
        return leftMoney;
    }

    public void parseFields() {
        // optLong gives 0 when leftMoney is missing or not a number.
        leftMoney = json.optLong("leftMoney");
    }

    public void afterParse() {

    }
}
