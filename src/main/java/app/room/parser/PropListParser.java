/*
 * Parses the propIdList string, a JSON array of prop objects, into ItemDetail entries at
 * construction time; parseFields and afterParse do nothing. items stays null when the string is
 * empty or the array has no elements.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.ItemDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropListParser extends JsonModel {

    public ArrayList<ItemDetail> items;

    public PropListParser(JSONObject json) {
        super(json);
        // Any JSONException ends parsing; items keeps the entries already added.
        try {
            String propIdList = getString("propIdList");
            if(!TextUtils.isEmpty(propIdList)){
                JSONArray jsonArray = new JSONArray(propIdList);
                if(jsonArray.length() > 0) {
                    items = new ArrayList<ItemDetail>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        if (null != js) {
                            ItemDetail item = new ItemDetail();

                            // Fields are repurposed: id=propId, title=name, url=unit, type=count,
                            // path=icon.
                            item.id = js.optLong("propId");
                            item.title = js.optString("name");
                            item.url = js.optString("unit");
                            item.type = js.optInt("count");
                            item.path = js.optString("icon");

                            items.add(item);
                        }
                    }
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
