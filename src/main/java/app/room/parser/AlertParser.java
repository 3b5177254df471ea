/*
 * Reads an alert's desc, title, confirm and confirmJump strings from the wrapped JSON into public
 * fields; keys that are absent leave their field null, and a JSONException is printed and skips
 * any keys after it.
 */
package app.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertParser extends JsonModel {

    public String desc;
    public String title;
    public String confirm;
    public String confirmJump;

    public AlertParser(JSONObject json) {
        super(json);
    }

    /**
     * Each key is checked with has() first, so a missing key is skipped instead of throwing.
     */
    public void parseFields() {
        try {
            if (json.has("desc")) {
                desc = json.getString("desc");
            }
            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("confirm")) {
                confirm = json.getString("confirm");
            }
            if (json.has("confirmJump")) {
                confirmJump = json.getString("confirmJump");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void afterParse() {

    }
}
