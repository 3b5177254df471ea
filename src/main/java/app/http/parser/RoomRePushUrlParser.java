/*
 * Reads a room push address reply. A nonzero TagCode keeps only errorMsg and returns. A zero code
 * builds pushUrl from the stream base and code, then copies the stream type, channel id, redirect
 * value and CDN type, each only when its key is present.
 */
package app.http.parser;

import app.util3.DebugLogger;

import org.json.JSONObject;

public class RoomRePushUrlParser extends AbstractParser {
    public final String pushStreamKey = "pushStream";
    public final String pushCodeKey = "pushCode";
    public final String errorMsgKey = "errorMsg";
    public final String redirectKey = "redirect";
    public final String cdnTypeKey = "cdnType";
    public final String streamTypeKey = "streamType";
    public final String channelIdKey = "channelId";

    public String pushUrl;
    public String errorMsg;
    public int redirect;
    public int cdnType;
    public int streamType;
    public String channelId;

    @Override
    public long parse(String jsonStr) {
        DebugLogger.info("TEST", "RoomRePushUrlParser ****  jsonStr = " + jsonStr);
        long result = -1;

        try {
            // A local object is used here, so this parser does not set the inherited json field.
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null)
                    result = Integer.parseInt(code);

                if (result != 0) {
                    if (json.has(errorMsgKey)) {
                        errorMsg = json.getString(errorMsgKey);
                    }
                    return result;
                }

                if (json.has(pushStreamKey)) {
                    pushUrl = json.getString(pushStreamKey) + "/";
                }

                if (json.has(pushCodeKey)) {
                    pushUrl += json.getString(pushCodeKey);
                }

                if (json.has(streamTypeKey)) {
                    streamType = json.getInt(streamTypeKey);
                }

                if (json.has(channelIdKey)) {
                    channelId = json.getString(channelIdKey);
                }

                if (json.has(redirectKey)) {
                    redirect = json.getInt(redirectKey);
                }

                if (json.has(cdnTypeKey)) {
                    cdnType = json.getInt(cdnTypeKey);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without TagCode the result stays -1. After an exception it is whatever had been parsed
        // by then, and any fields not yet reached keep their earlier values.
        return result;
    }

    public int getCdnType() {
        return cdnType;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getRedirect() {
        return redirect;
    }
}
