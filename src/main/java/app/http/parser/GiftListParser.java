/*
 * Handles the gift-list response. It checks TagCode, stores popular gift ids, and merges the
 * incoming gift list into the cached copy in gift.txt under Global.giftDir. It then loads resource
 * URL parts, icon URLs and gifts from that cached copy into the GiftStore singleton. parse drives
 * the whole flow and calls parseGiftIconUrls and parseGift, while parseGiftList feeds a bare
 * payload to parseGift without starting downloads. giftUpdated records whether the last successful
 * pass rewrote the cache from a full gift payload, and any failure inside parse is reported as -1.
 */
package app.http.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.AllGiftAboutInfo;
import com.galmeto.kkcommon.gift.AllGiftInfo;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.common.AppSetting;
import app.gift.cache.GiftStore;
import app.resource.ResourcePackage;
import app.util3.JsonUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间里礼物列表
 *
 */
@SuppressWarnings("ALL")
@NBSInstrumented
public class GiftListParser extends AbstractParser {
    public final static String TAG = "x";
    public final String giftListKey = "giftList";
    /**
     * parse resets this to false only after the TagCode and popular-id steps, so an early return
     * on a non-zero TagCode leaves the previous call's value in place; it becomes true only when
     * the cache was rewritten from a full payload.
     */
    public boolean giftUpdated = false;

    /**
     * jsonStr 含礼物列表接口返回
     */
    @Override
    public long parse(String jsonStr) {
        DebugLogger.debug(TAG, "jsonStr->" + jsonStr);
        DebugLogger.debugIfNotEmpty(TAG, jsonStr);
        try {
            json = new JSONObject(jsonStr);
            // A missing TagCode returns -1 and a non-zero one is returned as is. For example, "10"
            // returns 10 and "0" continues; a non-numeric value throws NumberFormatException,
            // which the catch below turns into -1.
            long tagCode = -1;
            if (json.has("TagCode")) {
                String strTagCode = json.getString("TagCode");
                if (strTagCode != null) {
                    tagCode = Long.parseLong(strTagCode);
                }
                if (tagCode != 0) {
                    return tagCode;
                }
            } else {
                return -1;
            }

            // Popular ids are stored whenever present, independent of whether the response carries
            // a gift list.
            if (json.has("popularGiftIds")) {
                AllGiftAboutInfo giftAboutInfo = JsonUtil.fromJson(jsonStr, AllGiftAboutInfo.class);
                if (giftAboutInfo != null) {
                    AppSetting.getInstance().setPopularGiftIds(giftAboutInfo.getPopularGiftIds());
                }
            }

            // The cached text is read before merging because it serves both as the merge base and,
            // further down, as the source for every GiftStore setting.
            String giftJsonStr = Util.readSerialString(Global.giftDir, "gift.txt");
            giftUpdated = false;
            // Merging happens only when all four keys are present; otherwise the cache is left as
            // it was and the stored copy drives the steps below.
            if (json.has("giftVersion") && json.has("giftListResourceURL") && json.has("iconUrl") && json.has("giftList")) {
                Gson gson = new Gson();
                AllGiftAboutInfo giftAd = NBSGsonInstrumentation.fromJson(gson, jsonStr, AllGiftAboutInfo.class);
                if (!TextUtils.isEmpty(giftJsonStr)) {
                    AllGiftAboutInfo oldaAllGiftAboutInfo = NBSGsonInstrumentation.fromJson(gson, giftJsonStr, AllGiftAboutInfo.class);
                    if (oldaAllGiftAboutInfo != null) {
                        if (giftAd != null) {
                            ArrayList<AllGiftInfo> oldGiftList = oldaAllGiftAboutInfo.getGiftList();
                            ArrayList<AllGiftInfo> newGiftList = giftAd.getGiftList();
                            if (oldGiftList != null) {
                                if (newGiftList != null && newGiftList.size() > 0) {
                                    // contains and remove rely on AllGiftInfo's equals, so a
                                    // matching old entry is dropped and the new one appended at
                                    // the end. For example, old [A,B] with new [B',C], where B'
                                    // equals B, gives [A,B',C].
                                    for (AllGiftInfo info : newGiftList) {
                                        if (oldGiftList.contains(info)) {
                                            oldGiftList.remove(info);
                                        }
                                        oldGiftList.add(info);
                                    }
                                }
                            } else {
                                // With no old list, the new entries are copied into a fresh list
                                // that is set on the cached object.
                                if (newGiftList != null && newGiftList.size() > 0) {
                                    oldGiftList = new ArrayList<AllGiftInfo>();
                                    oldGiftList.addAll(newGiftList);
                                    oldaAllGiftAboutInfo.setGiftList(oldGiftList);
                                }
                            }
                            // Version, resource URL and icon URL always come from the new
                            // response, even when its gift list is empty.
                            oldaAllGiftAboutInfo.setGiftVersion(giftAd.getGiftVersion());
                            oldaAllGiftAboutInfo.setGiftListResourceURL(giftAd.getGiftListResourceURL());
                            oldaAllGiftAboutInfo.setIconUrl(giftAd.getIconUrl());
                        }
                        // giftJsonStr is updated so that the later steps read the merged data, and
                        // the file is overwritten rather than appended to.
                        giftJsonStr = NBSGsonInstrumentation.toJson(gson, oldaAllGiftAboutInfo);
                        Util.writeObjectToFile(giftJsonStr, Global.giftDir, "gift.txt", false);
                    } else {
                        // If the cached text does not deserialize, the raw response replaces it,
                        // but only when the response itself deserialized.
                        if (giftAd != null) {
                            Util.writeObjectToFile(jsonStr, Global.giftDir, "gift.txt", false);
                            giftJsonStr = jsonStr;
                        }
                    }
                } else {
                    // With no cache, giftJsonStr stays empty, so the steps below keep reading the
                    // live response through json.
                    Util.writeObjectToFile(giftAd != null ? NBSGsonInstrumentation.toJson(gson, giftAd) : jsonStr, Global.giftDir, "gift.txt", false);
                }
                giftUpdated = true;
            }

            // The live response is kept because json may be switched to the cached copy next, and
            // grammarId is looked up in the response first.
            JSONObject responseJson = json;
            if (!TextUtils.isEmpty(giftJsonStr)) {
                // From here the json field holds the cached copy, and it still holds it after
                // parse returns.
                json = new JSONObject(giftJsonStr);
            }

            if (json.has("giftVersion")) {
                GiftStore.getInstance().setSelectedIndex(json.optInt("giftVersion"));
            }

            if (json.has("giftListResourceURL")) {
                String listResourceURL = json.optString("giftListResourceURL");
                // giftListResourceURL holds nested JSON text. If it is not valid JSON the
                // exception ends parse with -1 and skips the icon and gift steps; each missing key
                // yields an empty string.
                JSONObject resourceJson = new JSONObject(listResourceURL);
                GiftStore.getInstance().setIconPrefix(resourceJson.optString("androidIcon_preURL"));
                GiftStore.getInstance().setIconSuffix(resourceJson.optString("androidIcon_sufURL"));
                GiftStore.getInstance().setCoverPrefix(resourceJson.optString("androidSmallIcon_preURL"));
                GiftStore.getInstance().setCoverSuffix(resourceJson.optString("androidSmallIcon_sufURL"));
                GiftStore.getInstance().setPlaceholderUrl(resourceJson.optString("androidTransparentIcon_preURL"));
                GiftStore.getInstance().setFallbackUrl(resourceJson.optString("androidTransparentIcon_sufURL"));
                GiftStore.getInstance().setGiftPrefix(resourceJson.optString("androidGif_preURL"));
                GiftStore.getInstance().setGiftSuffix(resourceJson.optString("androidGif_sufURL"));
                GiftStore.getInstance().setDefaultPrefix(resourceJson.optString("androidZip_preURL"));
                GiftStore.getInstance().setDefaultSuffix(resourceJson.optString("androidZip_sufURL"));
                GiftStore.getInstance().setCacheDir(resourceJson.optString("stZip_preURL"));
                GiftStore.getInstance().setGiftUrl(resourceJson.optString("stZip_sufURL"));
                GiftStore.getInstance().setAssetUrl(resourceJson.optString("android_apng_preURL"));
                GiftStore.getInstance().setThumbUrl(resourceJson.optString("android_apng_sufURL"));
                GiftStore.getInstance().setSvgaPrefix(resourceJson.optString("android_svga_preURL"));
                GiftStore.getInstance().setSvgaSuffix(resourceJson.optString("android_svga_sufURL"));
                GiftStore.getInstance().setAnimPrefix(resourceJson.optString("webSvg_preURL"));
                GiftStore.getInstance().setAnimSuffix(resourceJson.optString("webSvg_sufURL"));
                GiftStore.getInstance().setEffectPrefix(resourceJson.optString("android_svgaMusic_preURL"));
                GiftStore.getInstance().setEffectSuffix(resourceJson.optString("android_svgaMusic_sufURL"));
                GiftStore.getInstance().setBoxPrefix(resourceJson.optString("mp4_preURL"));
                GiftStore.getInstance().setBoxSuffix(resourceJson.optString("mp4_sufURL"));
            }

            if (json.has("iconUrl")) {
                String giftIconUrls = json.optString("iconUrl");
                parseGiftIconUrls(giftIconUrls);
            }

            // Categories are cleared and the pending-refresh flag wraps parseGift. Because
            // parseGift catches its own exceptions, the flag is always reset to false.
            if (json.has(giftListKey)) {
                GiftStore.getInstance().setPendingRefresh(true);
                GiftStore.getInstance().clearExpenseCategory();
                parseGift(json.getString(giftListKey), true);
                GiftStore.getInstance().setPendingRefresh(false);
            }

            // grammarId from the live response takes precedence over the one in the cache.
            JSONObject grammarSource = responseJson.has("grammarId") ? responseJson : json;
            if (grammarSource.has("grammarId")) {
                GiftStore.getInstance().setBasePath(grammarSource.getString("grammarId"));
            }

            // Only 0 can reach this return.
            return tagCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isGiftUpdated() {
        return giftUpdated;
    }

    /**
     * isBackgroup decides whether APNG and video downloads are started; registering gifts in
     * GiftStore happens either way.
     */
    public void parseGift(String giftStr, boolean isBackgroup) {
        DebugLogger.debug(TAG, "parseGift->" + giftStr);
        try {
            JSONArray sub = new JSONArray(giftStr);
            int subLen = sub.length();
            JSONObject temp;
            ArrayList<Gift> gArrayList = new ArrayList<Gift>();
            ArrayList<Gift> tempArrayList = new ArrayList<Gift>();
            ArrayList<ResourcePackage> videoGiftList = new ArrayList<ResourcePackage>();
            for (int i = 0; i < subLen; i++) {
                // An element that is not an object throws ClassCastException, which the catch
                // below absorbs. This stops the loop, but gifts already added to GiftStore stay
                // there.
                temp = (JSONObject) sub.get(i);
                Gift gift = new Gift();
                gift.setId(temp.optInt("giftId"));
                gift.setPrice(temp.optInt("sendPrice"));
                gift.setName(temp.optString("giftName"));
                gift.setUnit(temp.optString("unit"));
                gift.setCategoryId(temp.optInt("catalogId"));
                gift.setCategoryName(temp.optString("catalogName"));
                gift.setBelong(temp.optInt("belong"));
                gift.setLuxury(temp.optInt("luxury"));
                gift.setIcon(temp.optInt("icon"));
                gift.setOfficialtop(temp.optInt("officialtop"));
                gift.setInVideo((temp.optInt("invideo")) == 1);
                gift.setScreenType(temp.optInt("screenType"));
                gift.setHasMusic(temp.optInt("hasMusic"));
                gift.setSvgShowType(temp.optInt("svgShowType"));
                gift.setVersion(temp.optLong("version"));
                gift.setAppId(temp.optInt("appId"));
                gift.setValid(temp.optInt("valid"));
                gift.setNotice(temp.optString("notice"));
                gift.setGiftDetailType(temp.optInt("giftDetailType"));
                gift.setRichLevel(temp.optInt("richLevel"));
                gift.setDetail(temp.optString("detail"));
                gift.setActorDivideRate(temp.optDouble("actorDivideRate"));
                // Unlike the opt calls, which default to 0 or an empty string, getInt throws when
                // isScrawlGift is missing, and that ends processing of the remaining gifts.
                gift.setIsScrawlGift(temp.getInt("isScrawlGift"));

                // multiLevel becomes an int array. For example, [1,10,99] gives {1,10,99}, and
                // non-numeric entries become 0; if it is absent or empty, no array is set.
                JSONArray jsonArray = temp.optJSONArray("multiLevel");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int[] counts = new int[jsonArray.length()];
                    for (int k = 0; k < jsonArray.length(); k++) {
                        counts[k] = jsonArray.optInt(k);
                    }
                    gift.setMultiLevel(counts);
                }

                // Gifts with luxury 6 key on their APNG name, and all others on the hash of the
                // path GiftStore builds from id and luxury.
                if (gift.getLuxury() == 6) {
                    gift.setVersionKey(gift.getAPNGName());
                } else {
                    gift.setVersionKey(String.valueOf(GiftStore.getInstance().buildGiftPath(gift.getId(), gift.getLuxury()).hashCode()));
                }

                tempArrayList.add(gift);
                GiftStore.getInstance().addGift(gift);
                if (gift.getLuxury() == 6) {
                    gArrayList.add(gift);
                }

                // Only gifts with invideo 1, appId 1 and valid 1 become packages. versionCode
                // takes the id, url the name, path is cacheDir + id + giftUrl, and sizeBytes is
                // the version cast to int, which keeps only its low 32 bits.
                if (gift.isInVideo() && gift.getAppId() == 1 && gift.getValid() == 1) {
                    ResourcePackage vgift = new ResourcePackage();
                    vgift.versionCode = gift.getId();
                    vgift.url = gift.getName();
                    vgift.path = GiftStore.getInstance().getCacheDir() + gift.getId() + GiftStore.getInstance().getGiftUrl();
                    vgift.sizeBytes = (int) gift.getVersion();
                    videoGiftList.add(vgift);
                }
            }

            // APNG downloads for luxury-6 gifts start only on the background path.
            if (gArrayList.size() > 0 && isBackgroup) {
                DownloadAndZipManager.getInstance().downloadGiftApngs(gArrayList, Global.giftDir);
            }

            // Video packages are registered on every pass, but downloading also needs actor tag 1
            // and the background path.
            if (videoGiftList.size() > 0) {
                DownloadAndZipManager.getInstance().setVideoGiftPackages(videoGiftList);
                if (AppSetting.getInstance().getActorTag() == 1 && isBackgroup) {
                    DownloadAndZipManager.getInstance().downloadVideoGifts();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseGiftIconUrls(String urlsStr) {
        DebugLogger.debug(TAG, "parseGiftMarkIconUrl ->" + urlsStr);
        try {
            // A missing "android" key throws JSONException and ends the loop; entries with icon 0
            // or an empty URL are skipped. A ClassCastException is not caught here and reaches
            // parse's catch, which returns -1.
            JSONArray sub = new JSONArray(urlsStr);
            for (int i = 0; i < sub.length(); i++) {
                JSONObject temp = (JSONObject) sub.get(i);
                int iconId = temp.optInt("icon", 0);
                String iconUrl = temp.getString("android");
                if (iconId != 0 && !TextUtils.isEmpty(iconUrl)) {
                    GiftStore.getInstance().putName(iconId, iconUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a standalone payload holding giftList, with no downloads, no category clearing and no
     * pending-refresh flag.
     */
    public void parseGiftList(String giftStr) {
        try {
            JSONObject json = new JSONObject(giftStr);
            if (json.has(giftListKey))
                parseGift(json.getString(giftListKey), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
