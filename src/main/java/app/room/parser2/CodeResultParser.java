package app.room.parser2;

import app.room.parser.JsonModel;

import org.json.JSONObject;

/**
 * Body of socket message 10010202: the result code of a room request (0 when missing).
 */
public class CodeResultParser extends JsonModel {
    private int code;

    public CodeResultParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        code = json.optInt("code");
    }

    public int getCode() {
        return code;
    }
}
