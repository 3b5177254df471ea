/*
 * Reads content plus two texts stored under the keys "a" and "b", and exposes them as firstText
 * and secondText through getters after parse.
 */
package app.room.parser;

import org.json.JSONObject;

public class TextPairParser extends JsonModel {
    public String content;
    public String firstText;
    public String secondText;

    public TextPairParser(JSONObject json) {
        super(json);
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getContent() {
        return content;
    }

    public void parse() {
        content = getString("content");
        firstText = getString("a");
        secondText = getString("b");
    }
}
