/*
 * Reads one long, remainTime, from the wrapped JSON through the inherited getLong; afterParse does
 * nothing.
 */
package app.room.parser;

import org.json.JSONObject;

public class RemainTimeParser extends JsonModel {

    public long remainTime;

    public RemainTimeParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        remainTime = getLong("remainTime");
    }

    public void afterParse() {

    }

}
