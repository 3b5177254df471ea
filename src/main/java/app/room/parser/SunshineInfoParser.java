/*
 * Reads the actor id and, when an amount is present, a SunshineInfo holding the amount, stages,
 * end time and state. clearSunshineInfo drops that object.
 */
package app.room.parser;

import com.galmeto.kkcommon.struct.SunshineInfo;

import org.json.JSONObject;

public class SunshineInfoParser extends JsonModel {
    public int actorId;
    public SunshineInfo sunshineInfo;

    public SunshineInfoParser(JSONObject json) {
        super(json);

        this.actorId = 0;
    }

    public int getActorId() {
        return actorId;
    }

    public SunshineInfo getSunshineInfo() {
        return sunshineInfo;
    }

    public void parseSunshineInfo() {
        actorId = json.optInt("actor");
        // Without "amount", sunshineInfo isn't replaced, so a value from an earlier call stays
        // until clearSunshineInfo runs.
        if (json.has("amount")) {
            sunshineInfo = new SunshineInfo();
            sunshineInfo.num = json.optInt("amount");
            sunshineInfo.inStage = json.optInt("inStage");
            sunshineInfo.overStage = json.optInt("overStage");
            sunshineInfo.overTime = json.optLong("overTime");
            sunshineInfo.state = json.optInt("state");
        }
    }

    public void clearSunshineInfo() {
        sunshineInfo = null;
    }
}
