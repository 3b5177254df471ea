/*
 * Maps a level response straight onto a new LevelNode through the inherited getInt, without
 * checking any TagCode.
 */
package app.http.parser;

import com.galmeto.kkcommon.struct.LevelNode;

import org.json.JSONObject;

/**
 * 等级信息解析器
 */

public class LevelParser extends AbstractParser {
    public final String levelKey = "level";
    public final String levelValueKey = "levelValue";
    public final String minValueKey = "minValue";
    public final String maxValueKey = "maxValue";
    public final String consumKey = "consum";
    public final String earnKey = "earn";
    public final String liveKey = "live";
    public final String watchKey = "watch";
    public LevelNode levelNode;

    public LevelParser() {
    }

    @Override
    public long parse(String jsonStr) {
        // Starts at 0, so any text that parses as a JSON object counts as success, even one
        // lacking every key.
        long code = 0;
        try {
            json = new JSONObject(jsonStr);
            levelNode = new LevelNode();
            // Missing or non-numeric keys read as 0 through optInt.
            levelNode.setLevel(getInt(levelKey));
            levelNode.setLevelValue(getInt(levelValueKey));
            levelNode.setMinValue(getInt(minValueKey));
            levelNode.setMaxValue(getInt(maxValueKey));
            levelNode.setConsum(getInt(consumKey));
            levelNode.setEarn(getInt(earnKey));
            levelNode.setLive(getInt(liveKey));
            levelNode.setWatch(getInt(watchKey));
        } catch (Exception e) {
            // On failure levelNode is reset to null, so getLevelNode returns no half-built node
            // from this call.
            levelNode = null;
            e.printStackTrace();
            code = -1;
        }
        return code;
    }

    public LevelNode getLevelNode() {
        return levelNode;
    }
}
