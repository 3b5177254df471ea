/*
 * Builds share links and analytics payloads, and reports share actions through StatRemarkReporter
 * under group "21". A static weak listener receives each link built by logShareLink, so
 * registering does not keep the listener alive, and clearShareLinkListener drops it. Share kinds
 * are keyed by shareConfig, which getResourceName maps to "room", "news" or "web"; reportShare and
 * reportShareWithExtra add fields specific to each kind on that same value.
 */
package app.util3;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.Share;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareHelper {
    public static final String TAG = "k2" ;

    /**
     * Null until setShareLinkListener is called and again after clearShareLinkListener.
     */
    public static WeakReference<ShareLinkListener> shareLinkListener;

    public static void shareRoom(int channelType, long roomId){
        Share share = new Share();
        // shareConfig 0 is the kind getResourceName names "room".
        share.shareConfig = 0;
        share.channelType = channelType;
        share.roomId = roomId;
        Share.getShareUrl(share);
    }
    /** Told the share's link once it is made, to share it on the share's channel. */
    public interface ShareLinkListener {
        /**
         * Default no-op, so an implementer overrides it only where it wants the link.
         */
        default void onShareLink(Share share, String link) {
        }
    }
    public static void logShareLink(Share share) {
        String link = Share.getShareUrl(share);
        DebugLogger.verbose(TAG, "link ==> " + link);
        // The referent may already be collected; then the link is only logged.
        ShareLinkListener listener = shareLinkListener != null ? shareLinkListener.get() : null;
        if (listener != null) {
            listener.onShareLink(share, link);
        }
    }
    public static HashMap<String, Object> buildShareParams(int shareType, String shareSourceId, int postResType) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(shareSourceId)) {
            map.put("shareSourceId", shareSourceId);
        }
        // Stored as a string, so shareType 3 becomes "3".
        map.put("shareType", "" + shareType);
        // Added only for postResType 0, 1 or 2, as the integer rather than the name: 2 puts
        // "resource"=2, while 5 leaves it out.
        if (!TextUtils.isEmpty(getResourceName(postResType))) {
            map.put("resource", postResType);
        }
        return map;
    }

    /**
     * 分享消息埋点
     */
    public static HashMap<String, Object> buildShareType(int resource) {
        // Any resource not listed keeps "h5"; for example 3 gives "h5".
        String share_type = "h5";
        switch (resource) {
            case 1:
                share_type = "room";
                break;
            case 5:
            case 6:
                share_type = "dynamic";
                break;
            case 7:
            case 10:
                share_type = "record";
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("share_type", share_type);
        return map;
    }
    /**
     * 分享埋点
     */
    public static void reportShare(String click_id, Share pShare) {
        if (pShare == null)
            return;

        HashMap<String, Object> map = new HashMap<>();
        // Null for shareConfig outside 0 to 2; HashMap accepts the null value.
        map.put("resource", getResourceName(pShare.shareConfig));
        map.put("fromPageId", pShare.fromPageId);

        switch (pShare.shareConfig) {
            case 0:
                map.put("roomId", pShare.roomId);
                map.put("roomSource", pShare.roomSource);
                break;
            case 1:
                map.put("newsId", pShare.newsId);
                break;
            case 2:
                // The url is put only when web info is present.
                if (pShare.mWebInfo != null) {
                    map.put("url", pShare.mWebInfo.shareUrl);
                }
                break;
        }

        StatRemarkReporter.insertRemarkWithMap("21", click_id, map);
    }

    public static void reportShareWithExtra(String click_id, Share pShare, String extraKey, String extraValue) {
        if (pShare == null)
            return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("resource", getResourceName(pShare.shareConfig));
        map.put("fromPageId", pShare.fromPageId);
        // Put before the switch, so a matching kind-specific key such as "roomId" overwrites it.
        // It also overwrites "resource" or "fromPageId" if extraKey equals either.
        map.put(extraKey, extraValue);

        switch (pShare.shareConfig) {
            case 0:
                map.put("roomId", pShare.roomId);
                map.put("roomSource", pShare.roomSource);
                break;
            case 1:
                map.put("newsId", pShare.newsId);
                break;
            case 2:
                if (pShare.mWebInfo != null) {
                    map.put("url", pShare.mWebInfo.shareUrl);
                }
                break;
        }

        StatRemarkReporter.insertRemarkWithMap("21", click_id, map);
    }

    public static void reportShareEvent(boolean pResult, int channelType,
                                        int shareType, String shareSourceId,
                                        int postResType) {
        // On success only channels 7 and 8 get an id. Any other channel leaves event empty, and it
        // is still passed to insertRemarkJson.
        String event = "";
        if (pResult) {
            switch (channelType) {
                case 7:
                    event = "2173";
                    break;
                case 8:
                    event = "2174";
                    break;
            }
        } else {
            switch (channelType) {
                case 7:
                    event = "2153";
                    break;
                case 8:
                    event = "2154";
                    break;
                case 9:
                    event = "2155";
                    break;
                case 11:
                    event = "2156";
                    break;
                case 12:
                    event = "2157";
                    break;
                case 13:
                    event = "2158";
                    break;
                case 4103:
                    event = "2108";
                    break;
            }
        }
        StatRemarkReporter.insertRemarkJson("21", event,
                buildShareParams(shareType, shareSourceId, postResType));
    }

    public static String getResourceName(int shareConfig) {
        switch (shareConfig) {
            case 0:
                return "room";
            case 1:
                return "news";
            case 2:
                return "web";
        }
           // Callers test the result with TextUtils.isEmpty, so null marks an unknown kind.
           return null;
    }
    public static void clearShareLinkListener() {
        if (null != shareLinkListener)
            shareLinkListener = null;
    }

    public static void setShareLinkListener(ShareLinkListener listener) {
        // Replaces any earlier reference. The caller must keep a strong reference, or the listener
        // can be collected and logShareLink will skip it.
        shareLinkListener = new WeakReference<ShareLinkListener>(listener);
    }
}
