/*
 * Parses a config-by-key reply into a ConfigInfo. parse stops on a nonzero TagCode. Otherwise it
 * copies key, value, describe and version into the record and calls parseItems. parseItems reads
 * the value text again as a JSON array and turns each element into an ImageResource whose generic
 * fields hold the item's id, name, resource, coin range and version.
 */
package app.http.parser;

import android.text.TextUtils;

import app.resource.ConfigInfo;
import app.resource.ImageResource;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoParser extends AbstractParser {

    public final String logTag = "GetConfigInfoByKeyParser";
    public String keyName = "key";
    public String valueName = "value";
    public String describeName = "describe";
    public String versionName = "version";
    public String idName = "id";
    public String nameName = "name";
    public String resourceName = "resource";
    public String minCoinName = "minCoin";
    public String maxCoinName = "maxCoin";

    public String lockedName = "locked";
    public String unlockName = "unlock";
    public String seatName = "seat";

    /**
     * The value field holds a JSON array of items.
     */
    public ConfigInfo configInfo;

    @Override
    public long parse(String jsonStr) {
        DebugLogger.verbose(logTag, "jsonStr:" + jsonStr);
        long result = -1;

        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null)
                    result = Integer.parseInt(code);
                // Only JSONException is caught, so a non-numeric TagCode sends a
                // NumberFormatException on to the caller.
                if (result != 0)
                    return result;

                configInfo = new ConfigInfo();
                configInfo.key = getString(keyName);
                configInfo.groupTitle = getString(valueName);
                configInfo.groupIcon = getString(describeName);
                configInfo.timestamp = getLong(versionName);

                parseItems();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requires parse to have set configInfo with a non-empty value; otherwise it returns without
     * touching items. An element that throws stops the loop, but items added before it remain.
     */
    public void parseItems() {
        if (configInfo == null || TextUtils.isEmpty(configInfo.groupTitle)) {
            return;
        }

        configInfo.items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(configInfo.groupTitle);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (json == null)
                    continue;

                ImageResource resource = new ImageResource();
                // getString(keyName) is the inherited helper, the same call that filled
                // configInfo.key; it is not a lookup on this item object.
                resource.thumbnailUrl = getString(keyName);
                resource.id = json.optLong(idName);
                resource.localPath = json.optString(nameName);
                resource.path = json.optString(resourceName);
                // locked, unlock and seat are read only for these two keys, and only when the
                // resource entry is itself an object. A plain string resource makes optJSONObject
                // return null, so those fields stay unset.
                if (("friendRoomHat".equals(getString(keyName)) || "friendFrame".equals(getString(keyName)))
                        && !TextUtils.isEmpty(resource.path)) {
                    JSONObject resourceObject = json.optJSONObject(resourceName);
                    if (resourceObject != null) {
                        resource.md5 = resourceObject.optString(lockedName);
                        resource.suffix = resourceObject.optString(unlockName);
                        resource.description = resourceObject.optString(seatName);
                    }
                }

                resource.fileSize = json.optLong(minCoinName);
                // a maxCoin of -1 means no upper limit
                long remit = json.optLong(maxCoinName);
                // For example, maxCoin 500 gives a duration of 500, maxCoin -1 gives
                // Long.MAX_VALUE, and a missing maxCoin reads as 0.
                if (remit == -1)
                    resource.duration = Long.MAX_VALUE;
                else
                    resource.duration = json.optLong(maxCoinName);
                resource.version = json.optLong(versionName);
                configInfo.items.add(resource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
