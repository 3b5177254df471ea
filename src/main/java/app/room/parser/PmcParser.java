/*
 * Reads the pmc integer from the message, giving 0 when the key is absent.
 */
package app.room.parser;

import org.json.JSONObject;

public class PmcParser extends JsonModel {
    public int pmc;

    public PmcParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        pmc = json.optInt("pmc");
    }
}
