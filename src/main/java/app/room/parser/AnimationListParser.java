/*
 * Turns an emoticon list response into ResourcePackage objects. parse() builds the root
 * JSONObject, reads the emoticonList value as a string and hands it to parseAnimationList(). It
 * then appends the result to the animations list that getAnimations() exposes. The key strings are
 * public fields, so a caller can change them before parsing to read a different layout.
 */
package app.room.parser;

import app.http.parser.AbstractParser;
import app.resource.ResourcePackage;
import app.util3.DebugLogger;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationListParser extends AbstractParser {
    public String emoticonListKey = "emoticonList";
    public String emoticonIdKey = "emoticonId";
    public String urlKey = "stEmoticonUrl";
    public String emoticonNameKey = "emoticonName";
    public String previewUrlKey = "previewUrl";

    public String platformKey = "platform";
    public String descKey = "desc";
    public String dtimeKey = "dtime";

    /**
     * parse() never clears this list, so parsing twice on one instance accumulates the entries
     * from both responses.
     */
    public List<ResourcePackage> animations = new ArrayList<ResourcePackage>();

    @Override
    public long parse(String jsonStr) {
        DebugLogger.verbose("GetAnimationsListParser", "jsonStr:" + jsonStr);

        // Empty input and malformed root JSON both return -1; a parsed root returns 0 even when no
        // list was found.
        if (StringUtils.isEmpty(jsonStr)) {
            return -1;
        }
        try {

            json = new JSONObject(jsonStr);

            String animationListStr = getString(emoticonListKey);
            if (animationListStr != null) {
                List<ResourcePackage> animationList = parseAnimationList(animationListStr);
                if (animationList != null) {
                    animations.addAll(animationList);
                }
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public List<ResourcePackage> getAnimations() {
        return animations;
    }

    public final List<ResourcePackage> parseAnimationList(String str) {

        ResourcePackage animation;
        List<ResourcePackage> resourcePackageList = new ArrayList<ResourcePackage>();
        JSONArray animationJsons;
        try {
            animationJsons = new JSONArray(str);
            JSONObject animationJson = null;
            int len = animationJsons.length();
            for (int i = 0; i < len; i++) {
                animationJson = (JSONObject) animationJsons.get(i);
                animation = new ResourcePackage();
                // Emoticon values go into ResourcePackage fields with unrelated names: emoticonId
                // to versionCode, stEmoticonUrl to path, emoticonName to url, previewUrl to md5,
                // platform to retryCount, desc to title and dtime to lastModified. Readers of the
                // list must use this same mapping.
                animation.versionCode = getIntFrom(animationJson, emoticonIdKey);
                animation.path = getStringFrom(animationJson, urlKey);
                animation.url = getStringFrom(animationJson, emoticonNameKey);
                animation.md5 = getStringFrom(animationJson, previewUrlKey);
                animation.retryCount = getIntFrom(animationJson, platformKey);
                animation.title = getStringFrom(animationJson, descKey);
                animation.lastModified = getLongFrom(animationJson, dtimeKey);
                resourcePackageList.add(animation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourcePackageList;
    }

}
