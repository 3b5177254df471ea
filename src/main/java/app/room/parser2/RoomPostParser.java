/*
 * Parses room announcement posts: a default "contents" list, per-language packs with their own
 * contents, an optional game message and the "banCountries" integers. getLocalizedPosts() picks
 * the posts of the pack matching the device locales, trying the system locales in preference
 * order. Calling it before parse() finds no packs and returns the initial empty list. One try
 * block covers everything after the default contents, so an error in the packs also skips the game
 * message and the ban list.
 */
package app.room.parser2;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.google.gson.reflect.TypeToken;
import com.galmeto.meshow.room.chat.RoomPost;

import app.chat.message.MessageInfo;
import app.room.model.RoomPostList;
import app.room.parser.JsonModel;
import app.util3.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPostParser extends JsonModel {
    public final String logTag = "RoomPostParser";
    public final String contentsKey = "contents";
    public final String richContentKey = "richContent";
    public final String contentKey = "content";
    public final String colorKey = "color";
    public final String backgroundColorKey = "backgroundColor";

    public int processLogicType;
    /**
     * parse() fills this with the default contents. getLocalizedPosts() replaces it with a pack's
     * list when one matches, so later reads of posts see the localized list.
     */
    public ArrayList<RoomPost> posts = new ArrayList<>();
    public ArrayList<RoomPostList> languagePacks = new ArrayList<>();
    public MessageInfo gameMsg;
    public String route;

    public RoomPostParser(JSONObject json) {
        super(json);
    }

    public MessageInfo getGameMsg() {
        return gameMsg;
    }

    public int getProcessLogicType() {
        return processLogicType;
    }

    /**
     * Locales form the outer loop, so the user's first-preferred locale that matches any pack
     * wins. A title like "pt_BR" needs both language "pt" and country "BR" to match. A title
     * without an underscore, such as "en", matches any locale whose language is "en". With no
     * match, the current posts are returned.
     */
    public ArrayList<RoomPost> getLocalizedPosts() {
        LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            for (int j = 0; j < languagePacks.size(); j++) {
                RoomPostList languagePack = languagePacks.get(j);
                String[] localeDetail = languagePack.title.split("_");
                if (localeDetail.length >= 2) {
                    if (locale.getCountry().equals(localeDetail[1]) && locale.getLanguage().equals(localeDetail[0])) {
                        posts = languagePack.posts;
                        return posts;
                    }
                } else {
                    if (locale.getLanguage().equals(localeDetail[0])) {
                        posts = languagePack.posts;
                        return posts;
                    }
                }
            }
        }
        return posts;
    }

    public String getRoute() {
        return route;
    }

    public void parse() {
        processLogicType = getInt("processLogicType");
        // Read before the game message is built, because that section copies processLogicType and
        // route into it.
        route = getString("route");

        String contentsStr = getString(contentsKey);
        // parsePosts returns a new list even on malformed text, giving the posts read before the
        // error, or none.
        posts = parsePosts(contentsStr);

        String languagePacksStr = getString("languagePacks");
        try {
            if (!TextUtils.isEmpty(languagePacksStr)) {
                JSONArray languagePacksJa = new JSONArray(languagePacksStr);
                for (int i = 0; i < languagePacksJa.length(); i++) {
                    RoomPostList roomPostList = new RoomPostList();
                    // Each pack needs both "language" and "contents". A missing key throws and
                    // stops the pack loop, the game message and the ban list.
                    roomPostList.title = ((JSONObject) languagePacksJa.get(i)).getString("language");
                    roomPostList.posts = parsePosts(((JSONObject) languagePacksJa.get(i)).getString(contentsKey));
                    languagePacks.add(roomPostList);
                }
            }

            String gameMessageInfo = getString("gameMsg");
            if (!TextUtils.isEmpty(gameMessageInfo)) {
                JSONObject jsonObject = new JSONObject(gameMessageInfo);
                gameMsg = new MessageInfo();
                // Keys map onto MessageInfo slots as assigned: game icon into title, nickname into
                // subtitle, reward into timestamp and game name into imageUrl. count and tag
                // receive processLogicType and route.
                gameMsg.title = jsonObject.optString("gameIcon");
                gameMsg.subtitle = jsonObject.optString("nickname");
                gameMsg.timestamp = jsonObject.optLong("reward");
                gameMsg.imageUrl = jsonObject.optString("gameName");
                gameMsg.count = processLogicType;
                gameMsg.tag = route;
            }
            String banCountriesList = getString("banCountries");
            if (!TextUtils.isEmpty(banCountriesList)) {
                // TypeToken captures the generic List<Integer> type, which a plain class literal
                // cannot express, for JsonUtil's decoding into intList.
                Type listType = new TypeToken<List<Integer>>(){}.getType();
                intList = (ArrayList<Integer>) JsonUtil.fromJsonType(banCountriesList,listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh list from JSON-array text. Each object contributes one RoomPost, with
     * content, color, rich content and background color set only when present.
     */
    public final ArrayList<RoomPost> parsePosts(String postsList) {
        ArrayList<RoomPost> postList = new ArrayList<>();
        try {
            JSONArray contentArr = new JSONArray(postsList);
            for (int j = 0; j < contentArr.length(); j++) {
                JSONObject postJo = contentArr.getJSONObject(j);
                if (postJo == null) {
                    break;
                }
                RoomPost tempPost = new RoomPost();
                if (postJo.has(contentKey)) {
                    tempPost.setContent(postJo.getString(contentKey));
                }
                if (postJo.has(colorKey)) {
                    tempPost.setColor(postJo.getString(colorKey));
                }
                if (postJo.has(richContentKey)) {
                    tempPost.setRichContent(postJo.getString(richContentKey));
                }
                if (postJo.has(backgroundColorKey)) {
                    tempPost.setBackgroundColor(postJo.getString(backgroundColorKey));
                }
                postList.add(tempPost);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postList;
    }
}
