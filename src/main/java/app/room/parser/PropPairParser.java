/*
 * Reads two actors' prop lists into ListGroups during construction: the source side from
 * sourceActorId and sourcePropList, the target side from targetActorId and targetPropList. Each
 * array element gives an ItemDetail with the prop id and its remaining time. parseFields and
 * afterParse are empty, so all the work happens in the constructor.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.ItemDetail;
import app.resource.ListGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropPairParser extends JsonModel {
    public ListGroup sourceGroup = new ListGroup();
    public ListGroup targetGroup = new ListGroup();

    public PropPairParser(JSONObject json) {
        super(json);
        // The actor id is stored in the group's timestamp field.
        sourceGroup.timestamp = getLong("sourceActorId");
        targetGroup.timestamp = getLong("targetActorId");
        // One try covers both lists, so a JSONException in the source list also skips the target
        // list.
        try {
            String sourcePropList = getString("sourcePropList");
            if(!TextUtils.isEmpty(sourcePropList)){
                JSONArray jsonArray = new JSONArray(sourcePropList);
                // entries is assigned only for a non-empty array, so an empty or missing list
                // leaves the group's default entries.
                if(jsonArray.length() > 0) {
                    ArrayList<ItemDetail> items = new ArrayList<ItemDetail>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        if (null != js) {
                            ItemDetail item = new ItemDetail();
                            item.id = js.optLong("propId");
                            // leftTime is kept in updatedAt.
                            item.updatedAt = js.optLong("leftTime");
                            items.add(item);
                        }
                    }
                    sourceGroup.entries = items;
                }
            }

            String targetPropList = getString("targetPropList");
            if(!TextUtils.isEmpty(targetPropList)){
                JSONArray jsonArray = new JSONArray(targetPropList);
                if(jsonArray.length() > 0) {
                    ArrayList<ItemDetail> items = new ArrayList<ItemDetail>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        if (null != js) {
                            ItemDetail item = new ItemDetail();
                            item.id = js.optLong("propId");
                            item.updatedAt = js.optLong("leftTime");
                            items.add(item);
                        }
                    }
                    targetGroup.entries = items;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseFields() {

    }

    public void afterParse() {

    }
}
