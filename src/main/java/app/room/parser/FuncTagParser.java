/*
 * Holds the integer FuncTag value, filled when parseFields runs on the wrapped JSON.
 */
package app.room.parser;

import org.json.JSONObject;

public class FuncTagParser extends JsonModel {

    public int funcTag;

    public FuncTagParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        funcTag = getInt("FuncTag");
    }

}
