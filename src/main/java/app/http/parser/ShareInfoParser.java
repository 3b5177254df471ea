/*
 * Builds a ShareInfo from a key/value style response when TagCode is 0: key, value, describe and
 * version land in shareUrl, shareTitle, shareDesc and expireTime. parseShareContents then treats
 * the value text as a JSON array and converts its first object into a ShareContentInfo with Gson.
 * It reads configInfo, so it has to run after those fields are filled.
 */
package app.http.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeto.kkcommon.struct.ShareContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.resource.ShareInfo;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ShareInfoParser extends AbstractParser {

    public final String TAG = "GetConfigInfoByKeyParser";
    public ShareContentInfo shareContentInfo;
    public ShareInfo configInfo;
    public String keyName = "key";
    public String valueName = "value";
    public String describeName = "describe";
    public String versionName = "version";
    public String contentName = "content";
    public String sortName = "sort";

    public Gson gson = new Gson();

    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        DebugLogger.v(TAG, "jsonStr:" + jsonStr);
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                // parseInt throws NumberFormatException for a non-numeric TagCode, and the catch
                // below handles only JSONException.
                tagCode = tag != null ? Integer.parseInt(tag) : -1;
                if (tagCode == 0) {
                    configInfo = new ShareInfo();
                    configInfo.shareUrl = getString(keyName);
                    configInfo.shareTitle = getString(valueName);
                    configInfo.shareDesc = getString(describeName);
                    // version is read with optLong, so a missing or non-numeric value gives 0.
                    configInfo.expireTime = getLong(versionName);
                    parseShareContents();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tagCode;
    }

    public void parseShareContents() {
        // Does nothing when configInfo was never built or the value text was empty.
        if (null != configInfo && !TextUtils.isEmpty(configInfo.shareTitle)) {
            configInfo.contents = new ArrayList<>();
            try {
                // If the value text is not an array, the JSONException is swallowed and contents
                // stays an empty list.
                JSONArray shareContentArray = new JSONArray(configInfo.shareTitle);
                JSONObject shareContentObject = null;
                // The i < 1 bound limits the loop to the first array element, so at most one entry
                // is added.
                for (int i = 0; i < shareContentArray.length() && i < 1; i++) {
                    shareContentObject = shareContentArray.getJSONObject(i);
                    if (shareContentObject != null) {
                        // The object is turned back into text and fed to Gson; shareContentInfo
                        // also keeps the last converted entry.
                        shareContentInfo = NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(shareContentObject), ShareContentInfo.class);
                        configInfo.contents.add(shareContentInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
