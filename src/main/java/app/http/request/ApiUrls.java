/*
 * Builds request URLs for the app's HTTP API as static strings. All builders except
 * buildUserInfoUrl and buildUploadCrashUrl work the same way. Each starts from buildBaseParams and
 * adds a numeric FuncTag and its own fields to a JSONObject. It then URL-encodes the object's JSON
 * text with encodeParam and appends it directly to a base URL from ServerUrlProvider or
 * MeshowServerConfig.HTTP_SERVER. Some builders also add an sv value from SignUtils after their
 * other fields. A JSONException is only printed, so the returned URL holds whatever fields were
 * put before the failure.
 */
package app.http.request;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

import app.core.task.VersionCodes;
import app.common.AppSetting;
import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;
import app.gift.cache.GiftStore;
import app.resource.ReportInfo;
import app.util3.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiUrls {

    /**
     * Builds a signed request for the given userId with the logged-in user's token, the caller's
     * cdnType and an optional type.
     */
    public static String buildCdnUrl(long userId, int cdnType, int type) {
        JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 60001004);
            params.put("userId", userId);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            // Repeats the serverGroup value buildBaseParams already stored under "a", so the
            // object still has a single "a" entry with the same value.
            params.put("a",
                    ServerSettings.serverGroup);
            // A non-positive cdnType falls back to 1: 0 or -2 sends 1, while 3 sends 3.
            if (cdnType > 0) {
                params.put("cdnType", cdnType);
            } else {
                params.put("cdnType", 1);
            }

            // type is sent only when it is 0 or 1; any other value, such as 2, leaves the key out
            // entirely.
            if (type == 0 || type == 1) {
                params.put("type", type);
            }
            // sv is computed from params as they stand here, so it has to stay the last put; a
            // field added after this line is not seen by the signing call.
            params.put("sv", SignUtils.signJsonObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Builds a plain query string instead of encoded JSON. The target userId goes straight after
     * the socket URL, followed by the logged-in user's id, platform 2,
     * ServerSettings.refreshMinutes as softVersion and serverGroup as appId.
     */
    public static String buildUserInfoUrl(long userId) {
        String url;
        try {
            url = ServerUrlProvider.getInstance().getSocketUrl()
                    + String.valueOf(userId)
                    + "&userId=" + String.valueOf(AppSetting.getInstance().getUserId())
                    + "&platform=" + String.valueOf(2)
                    + "&softVersion=" + String.valueOf(ServerSettings.refreshMinutes)
                    + "&appId=" + ServerSettings.serverGroup;

        } catch (Exception e) {
            // Any exception while reading the settings yields an empty string, so callers get ""
            // instead of a URL.
            url = "";
        }
        return url;
    }

    /**
     * The caller's values go under different server keys: giftId as amount, number as count, toId
     * as actorCoffers and catId as sendSpeak. The sender is always the logged-in user from
     * AppSetting.
     */
    public static String buildSendGiftUrl(long roomId, int flowId, long giftId, int number, long toId, int catId, boolean isDelayGift) {

        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", VersionCodes.VERSION_CODE_C);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("userId",
                    AppSetting.getInstance().getUserId());
            params.put("roomId", roomId);
            params.put("amount", giftId);
            params.put("count", number);
            params.put("actorCoffers", toId);
            params.put("sendSpeak", catId);
            // The boolean is sent as an integer flag: 1 for a delayed gift, 0 otherwise.
            params.put("isDelay", isDelayGift ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Reads a ReportInfo and may change it: an empty title is overwritten before use, and the
     * caller's object keeps the new title afterwards.
     */
    public static String buildReportUrl(ReportInfo reportInfo) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 51090101);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("reportTag", reportInfo.getKind());
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("nickname", AppSetting.getInstance().getNickName());
            params.put("toUserId", reportInfo.getTotalSize());
            // An empty title falls back to the text of getTotalSize, e.g. 12345 becomes "12345",
            // and that text is then sent as toNickname.
            if (TextUtils.isEmpty(reportInfo.getTitle()))
                reportInfo.setTitle(String.valueOf(reportInfo.getTotalSize()));
            params.put("toNickname", reportInfo.getTitle());
            params.put("reportType", reportInfo.getLevel());
            // roomId and newsId are sent only when the matching value is positive; zero or a
            // negative value leaves the key out.
            if (reportInfo.getStartTime() > 0L)
                params.put("roomId", reportInfo.getStartTime());
            if (reportInfo.getEndTime() > 0L)
                params.put("newsId", reportInfo.getEndTime());

            // reason and evidenceUrls are optional and are left out when the string is null or
            // empty.
            if (!TextUtils.isEmpty(reportInfo.getUrl()))
                params.put("reason", reportInfo.getUrl());

            if (!TextUtils.isEmpty(reportInfo.getFilePath())) {
                params.put("evidenceUrls", reportInfo.getFilePath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String  paramStr = encodeParam(params.toString());

        // This builder appends to MeshowServerConfig.HTTP_SERVER rather than to the
        // ServerUrlProvider URL.
        return MeshowServerConfig.HTTP_SERVER.value() + paramStr;
    }

    /**
     * Sends the userId argument, not the logged-in user's id, together with the logged-in user's
     * token.
     */
    public static String buildBlackUrl(long userId, long blackUserId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 51011001);
            params.put("userId", userId);
            params.put("blackUserId", blackUserId);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

    /**
     * Like buildBlackUrl, userId comes from the argument; the other user goes under revokedId.
     */
    public static String buildRevokeUrl(long userId, long revokeUserId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10003010);
            params.put("userId", userId);
            params.put("revokedId", revokeUserId);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

    /**
     * URL-encodes the JSON text as UTF-8 form data, so {"a":1} becomes %7B%22a%22%3A1%7D and a
     * space becomes '+'. Null or empty input, or an encoding failure, returns null.
     */
    public static String encodeParam(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                return URLEncoder.encode(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the logged-in user, the token and roomId under a FuncTag taken from VersionCodes.
     */
    public static String buildRoomUrl(long roomId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", VersionCodes.VERSION_CODE_A);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("userId",
                    AppSetting.getInstance().getUserId());
            params.put("roomId", roomId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * The user to unfollow goes under canceledId; userId in the request is always the logged-in
     * user, not the argument.
     */
    public static String buildCancelFollowUrl(long userId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10003002);
            params.put("userId",
                    AppSetting.getInstance().getUserId());
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("canceledId",
                    userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Signed the same way as buildCdnUrl, with sv put last, and sent to
     * MeshowServerConfig.HTTP_SERVER.
     */
    public static String buildRoomSourceUrl(long actorId, int from, long roomId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 50001110);
            params.put("roomId",
                    actorId);
            params.put("roomSource", from);
            params.put("userId", roomId);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("sv", SignUtils.signJsonObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return MeshowServerConfig.HTTP_SERVER.value() + paramStr;
    }


	/**
	 * Sends no user or token: only the base fields, the FuncTag and the given key.
	 */
	public static String buildKeyUrl(String key) {
		JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 50001101);
            params.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());
        final String baseUrl = MeshowServerConfig.HTTP_SERVER.value();

        return baseUrl + paramStr;
    }

    /**
     * Sends only the base fields and its FuncTag.
     */
    public static String buildConfigUrl() {
        JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 50001016);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return MeshowServerConfig.HTTP_SERVER.value()
                + paramStr;
    }


	/**
	 * Sends the logged-in user, the token and taskId.
	 */
	public static String buildTaskUrl(long taskId) {
        JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 51010302);
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

    /**
     * A non-empty userIds string wins over the single userId. With userIds "" or null, followedIds
     * is userId, e.g. 42; with "1,2", it is that string unchanged.
     */
    public static String buildFollowedUrl(long userId, long roomId,String userIds) {
        JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 10003001);
            params.put("userId",
                    AppSetting.getInstance().getUserId());
            params.put("token", AppSetting.getInstance().getUserInfoToken());

            if (TextUtils.isEmpty(userIds)){
                params.put("followedIds", userId);
            }else{
                params.put("followedIds", userIds);
            }
            // roomId is optional and is sent only when it is positive.
            if (roomId > 0){
                params.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

	/**
	 * version is the GiftStore's selected index, read at call time.
	 */
	public static String buildVersionUrl() {
        JSONObject params = buildBaseParams();

        try {
            params.put("FuncTag", 50001103);
            params.put("version", GiftStore.getInstance().getSelectedIndex());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());

        return MeshowServerConfig.HTTP_SERVER.value() + paramStr;
    }

	/**
	 * Shared start of every JSON request: platform 2, serverGroup under a, the channel id under c,
	 * the fixed v "100000" and the locale code under l. Each call returns a new object, so a
	 * builder's additions never reach another builder.
	 */
	public static JSONObject buildBaseParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("platform", 2);
            params.put("a",
                    ServerSettings.serverGroup);
            params.put("c", Integer.valueOf(CommonSetting.getInstance().getChannelId()));
            params.put("v", "100000");
            params.put("l", AppSetting.getInstance().getLocaleCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }


	/**
	 * Not JSON: the logged-in user id is appended as a plain userId query to a fixed crash-upload
	 * address.
	 */
	public static String buildUploadCrashUrl() {
        String url = "userId=" + AppSetting.getInstance().getUserId();
        return "http://api.service.example:8080/meShow/uploadCrash.action?" + url;
    }


	/**
	 * Sends only the logged-in user and token, to MeshowServerConfig.HTTP_SERVER.
	 */
	public static String buildUserTokenUrl() {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 51020302);
            params.put("userId",
                    AppSetting.getInstance().getUserId());
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return MeshowServerConfig.HTTP_SERVER.value() + paramStr;
    }

	/**
	 * Paged request for the given userId; pageSize is sent under the key countPerPage.
	 */
	public static String buildPagedUrl(long userId, long pageIndex, long pageSize) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 51011002);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("userId", userId);
            params.put("pageIndex", pageIndex);
            params.put("countPerPage", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

    /**
     * Same fields as buildPagedUrl, but with int paging values and another FuncTag. It also puts
     * platform again with the value 2 that buildBaseParams already set.
     */
    public static String buildPageUrl(long userId, int pageIndex, int pageSize) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10003011);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("userId", userId);
            params.put("pageIndex", pageIndex);
            params.put("countPerPage", pageSize);
            params.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

	/**
	 * Sends only roomId under a VersionCodes FuncTag, with no user or token.
	 */
	public static String buildRoomInfoUrl(long roomId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", VersionCodes.VERSION_CODE_B);
            params.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

	/**
	 * sendContent goes unchanged under url; encodeParam escapes it together with the rest of the
	 * JSON.
	 */
	public static String buildUrlCheckUrl(String sendContent) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 51090306);
            params.put("url", sendContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

	public static String buildUploadUrl(int resType,String fileUrl,int eCloudType){
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 52080102);
            params.put("userId", AppSetting.getInstance().getUserId());
            // resType 17 selects mimeType 1; every other value, e.g. 3, selects 2.
            if (resType == 17)
                params.put("mimeType", 1);
            else
                params.put("mimeType", 2);
            // resumeUp and vframeSeconds are always sent as 1.
            params.put("resumeUp", 1);
            params.put("fileUrl", fileUrl);
            params.put("vframeSeconds", 1);
            params.put("resType", resType);
            params.put("eCloudType", eCloudType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = encodeParam(params.toString());
        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

	/**
	 * Sends the logged-in user, the token and pictureType.
	 */
	public static String buildPictureUrl(int pictureType) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10004001);
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("pictureType", pictureType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }


    /**
     * start and offset are passed through unchanged, and the request goes to
     * MeshowServerConfig.HTTP_SERVER.
     */
    public static String buildListUrl(long userId, int start, int offset) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 20031010);
            params.put("userId", userId);
            params.put("start", start);
            params.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());

        return MeshowServerConfig.HTTP_SERVER.value() + paramStr;
    }


    /**
     * Signed: sv is computed after roomId, sendId, token and userId are in place.
     */
    public static String buildSendUrl(long roomId, String sendId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", VersionCodes.VERSION_CODE_D);
            params.put("roomId", roomId);
            params.put("sendId", sendId);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("sv", SignUtils.signJsonObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());
        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Catches any Exception, not only JSONException, so a failure in SignUtils is only printed
     * too. The URL is still built from the fields put so far.
     */
    public static String buildPictureUploadUrl(int type,String url) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 40000027);
            params.put("pictureType", type);
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("url", url);
            params.put("sv", SignUtils.signJsonObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());
        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Sends the resource id and file URL with the logged-in user and token.
     */
    public static String buildResUrl(int resId,String url) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10004021);
            params.put("resId", resId);
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("fileUrl", url);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());
        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;
    }

    /**
     * Same as buildResUrl, plus resType sent under the key pictureType.
     */
    public static String buildResTypeUrl(int resId, int resType,String url) {
        JSONObject params = buildBaseParams();
        try {
            params.put("FuncTag", 10004022);
            params.put("resId", resId);
            params.put("pictureType", resType);
            params.put("userId", AppSetting.getInstance().getUserId());
            params.put("fileUrl", url);
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = encodeParam(params.toString());
        return ServerUrlProvider.getInstance().getHttpUrl() + paramStr;

    }

}
