/*
 * Reads the chat emoticon configuration. parseEmoticons() first stores four URL prefix and suffix
 * values in AppSetting, then builds an Emoticon for each emotionList entry, composing its download
 * URLs and local paths from those values. logAndParse() logs the raw JSON and wraps
 * parseEmoticons() in a catch for any exception. Each parse replaces the emoticons list that
 * getEmoticons() returns, and that list is null until the first parse.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;

import app.common.AppSetting;
import app.resource.Emoticon;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonListParser extends JsonModel {
    public static final String TAG = "m0";
    public ArrayList<Emoticon> emoticons;

    public final String pngPreUrlKey = "pngPreUrl_android";
    public final String pngResUrlKey = "pngResUrl_android";
    public final String pngPreUrlKey3 = "pngPreUrl_android3";
    public final String pngResUrlKey3 = "pngResUrl_android3";
    public final String emotionListKey = "emotionList";
    public final String idKey = "id";
    public final String nameKey = "name";

    public EmoticonListParser(JSONObject json) {
        super(json);
    }

    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    /**
     * 解析聊天表情信息
     */
    public final void parseEmoticons() {
        try {
            // A fresh list on each call, so results never mix across responses.
            emoticons = new ArrayList<>();
            String pngPreUrl = "";
            String pngResUrl = "";
            String pngPreUrl3 = "";
            String pngResUrl3 = "";
            // AppSetting is updated for every key present before the list is read, so these
            // settings persist even if list parsing fails later.
            if (json.has(pngPreUrlKey)) {
                pngPreUrl = json.getString(pngPreUrlKey);
                AppSetting.getInstance().setEmoPngPreUrl(pngPreUrl);
            }
            if (json.has(pngResUrlKey)) {
                pngResUrl = json.getString(pngResUrlKey);
                AppSetting.getInstance().setEmoPngResUrl(pngResUrl);
            }
            if (json.has(pngPreUrlKey3)) {
                pngPreUrl3 = json.getString(pngPreUrlKey3);
                AppSetting.getInstance().setEmoPngPreUrl3(pngPreUrl3);
            }
            if (json.has(pngResUrlKey3)) {
                pngResUrl3 = json.getString(pngResUrlKey3);
                AppSetting.getInstance().setEmoPngResUrl3(pngResUrl3);
            }
            if (json.has(emotionListKey)) {
                String emotionList = json.getString(emotionListKey);
                if (!TextUtils.isEmpty(emotionList)) {
                    JSONArray emotionJsons = new JSONArray(emotionList);
                    for (int i = 0; i < emotionJsons.length(); i++) {
                        JSONObject obj = emotionJsons.getJSONObject(i);
                        if (obj != null) {
                            Emoticon sp = new Emoticon();
                            if (obj.has(idKey)) {
                                sp.setType(obj.getInt(idKey));
                                // Both parts of a pair must be non-empty. For example, prefix
                                // "p/", id 12 and suffix ".png" give the URL "p/12.png", and the
                                // path becomes EMOTION_DIR plus that URL's hashCode plus ".png".
                                if (!TextUtils.isEmpty(pngPreUrl) && !TextUtils.isEmpty(pngResUrl)) {
                                    String url = pngPreUrl + obj.getInt(idKey) + pngResUrl;
                                    String path = Global.EMOTION_DIR + url.hashCode() + pngResUrl;
                                    sp.setDesc(url);
                                    sp.setShareUrl(path);
                                }
                                // The second pair builds an icon URL the same way, but its local
                                // path comes from Util.getCachePath applied to the id alone.
                                if (!TextUtils.isEmpty(pngPreUrl3) && !TextUtils.isEmpty(pngResUrl3)) {
                                    String iconUrl = pngPreUrl3 + obj.getInt(idKey) + pngResUrl3;
                                    String iconPath = Util.getCachePath(obj.getInt(idKey));
                                    sp.setIconUrl(iconUrl);
                                    sp.setContent(iconPath);
                                }
                            }
                            // An entry without an id is still added, carrying at most a title.
                            if (obj.has(nameKey)) {
                                sp.setTitle(obj.getString(nameKey));
                            }
                            emoticons.add(sp);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and emoticons keeps the entries added so far.
            e.printStackTrace();
        }
    }

    public void logAndParse() {
        DebugLogger.debug(TAG,"RoomEmoInfoParser Parser = "+json.toString());
        // parseEmoticons() catches only JSONException; this catch also absorbs any other exception
        // it throws.
        try {
            parseEmoticons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
