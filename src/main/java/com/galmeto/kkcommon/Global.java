package com.galmeto.kkcommon;

import android.os.Environment;

import java.io.File;

/**
 * App-wide static state of the live side: screen metrics (written by AppInit from the display
 * metrics), the storage folders (built by {@link #initFolders(int)} once storage may be used) and the room
 * the user is in. Every folder path ends with a separator, so callers append file names directly.
 */
public class Global {

    /** Chat-room resource name; AppInit switches it for the test environment. */
    public static String chatRoomName = "meshow.chatroom";

    // ---- screen metrics ----
    public static float density = 2.0f;
    /** The shorter side of the screen, in px. */
    public static int screenWidth = 720;
    /** The longer side of the screen, in px. */
    public static int screenHeight = 1280;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    /** Width of a navigation bar shown at the side, in px. */
    public static int navigationBarWidth;
    /** Scale of the horizontal room layout: one design unit in px. */
    public static float VALUE_K = 2.0f;
    /** Size the percent layouts of the room measure against, in px. */
    public static int referenceSize = 1280;
    /** Width the room danmaku strip is laid out against, in px. */
    public static int globalValue = 720;

    // ---- folders ----
    public static String ROOT_PATH;
    public static String CACHE_PATH;
    public static String IMAGE_CACHE_DIR;
    public static String IMAGE_PATH;
    public static String PHOTO_DIR;
    public static String CAPTURE_PATH;
    public static String MEDIA_PATH;
    public static String RECORD_PATH;
    public static String VIDEO_CACHE_DIR;
    public static String EFFECT_CACHE_DIR;
    public static String downloadCacheDir;
    public static String thumbDir;
    /** Emoticon packs: one folder per pack id holding emo.cfg. */
    public static String emoDir;
    /** Emoticon images, named by the hash of their url. */
    public static String EMOTION_DIR;
    /** Gift catalogue (gift.txt, version.txt) and gift resources. */
    public static String giftDir;
    public static String SVGA_GIFT_DIR;
    public static String VIDEO_GIFT_DIR;
    /** SenseTime licence and model folder. */
    public static String senseTimeDir;
    /** Beauty filter models. */
    public static String filterDir;
    /** Log files. */
    public static String logDir;
    /** Temporary downloads of the resource manager. */
    public static String tempDir;
    /** Cached room animations. */
    public static String animationCacheDir;
    /** Follow animations. */
    public static String followAnimationDir;
    /** Recent animations. */
    public static String recentAnimationDir;
    /** Props. */
    public static String propDir;
    /** Stickers. */
    public static String stickerDir;
    /** Gifts waiting for their resources. */
    public static String pendingGiftDir;
    /** Gifts of the live (push) side. */
    public static String liveGiftDir;
    /** Stickers of the live (push) side. */
    public static String liveStickerDir;

    // ---- room state ----
    /** Id of the room the user is in, 0 outside a room. */
    public static long currentRoomId;
    /** Where the user entered the room from (stat code), 0 when unknown. */
    public static int fromType;
    /** Stat channel of the room being opened. */
    public static long statChannel;
    /** Class to return to when the room closes. */
    public static String backClass;
    /** Highest message type the client understands; sent with room requests. */
    public static int maxType = 10;
    public static String logTag = "kk_log";

    /** Rich levels from which the name card shows its large style. */
    public static int[] richLevelThresholds = {21};
    /** Level bounds of the five level icons, ascending. */
    public static int[] levelThresholds = {1, 11, 21, 31, 41};
    /** PK invitation intervals offered to the host, in seconds. */
    public static int[] pkIntervals = {300, 600, 900};

    static {
        initFolders(0);
    }

    /**
     * Builds every folder under the app's storage root. Option 1 uses external storage (granted
     * permissions), anything else the app's private cache folder.
     */
    public static void initFolders(int option) {
        File base;
        if (option == 1 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = new File(Environment.getExternalStorageDirectory(), "kkcxlive");
        } else {
            base = new File(System.getProperty("java.io.tmpdir"), "kkcxlive");
        }
        ROOT_PATH = base.getAbsolutePath() + File.separator;
        CACHE_PATH = ROOT_PATH + "cache" + File.separator;
        IMAGE_CACHE_DIR = CACHE_PATH + "image" + File.separator;
        IMAGE_PATH = ROOT_PATH + "image" + File.separator;
        PHOTO_DIR = ROOT_PATH + "photo" + File.separator;
        CAPTURE_PATH = ROOT_PATH + "capture" + File.separator;
        MEDIA_PATH = ROOT_PATH + "media" + File.separator;
        RECORD_PATH = MEDIA_PATH + "record" + File.separator;
        VIDEO_CACHE_DIR = CACHE_PATH + "video" + File.separator;
        EFFECT_CACHE_DIR = CACHE_PATH + "effect" + File.separator;
        downloadCacheDir = CACHE_PATH + "download" + File.separator;
        thumbDir = CACHE_PATH + "thumb" + File.separator;
        emoDir = ROOT_PATH + "emoticon" + File.separator;
        EMOTION_DIR = emoDir + "image" + File.separator;
        giftDir = ROOT_PATH + "gift" + File.separator;
        SVGA_GIFT_DIR = giftDir + "svga" + File.separator;
        VIDEO_GIFT_DIR = giftDir + "video" + File.separator;
        senseTimeDir = ROOT_PATH + "sensetime" + File.separator;
        filterDir = ROOT_PATH + "filter" + File.separator;
        logDir = ROOT_PATH + "log" + File.separator;
        tempDir = CACHE_PATH + "temp" + File.separator;
        animationCacheDir = CACHE_PATH + "animation" + File.separator;
        followAnimationDir = ROOT_PATH + "follow" + File.separator;
        recentAnimationDir = ROOT_PATH + "recent" + File.separator;
        propDir = ROOT_PATH + "prop" + File.separator;
        stickerDir = ROOT_PATH + "sticker" + File.separator;
        pendingGiftDir = giftDir + "pending" + File.separator;
        liveGiftDir = ROOT_PATH + "live_gift" + File.separator;
        liveStickerDir = ROOT_PATH + "live_sticker" + File.separator;
        for (String dir : new String[]{IMAGE_CACHE_DIR, IMAGE_PATH, PHOTO_DIR, CAPTURE_PATH, RECORD_PATH, VIDEO_CACHE_DIR,
                EFFECT_CACHE_DIR, downloadCacheDir, thumbDir, EMOTION_DIR, SVGA_GIFT_DIR, VIDEO_GIFT_DIR, senseTimeDir, filterDir, logDir, tempDir, animationCacheDir, followAnimationDir, recentAnimationDir,
                propDir, stickerDir, pendingGiftDir, liveGiftDir, liveStickerDir}) {
            new File(dir).mkdirs();
        }
    }

    /** The longer side of the screen, in px. */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /** The full screen height without the navigation bar. */
    public static int getRealHeight() {
        return screenHeight - (hasNavigationBar() ? navigationBarHeight : 0);
    }

    public static boolean hasNavigationBar() {
        return navigationBarHeight > 0;
    }

    /**
     * 1 (weak) to 3 (strong) by screen density, which tracks the device class: room timers start
     * earlier on weaker devices.
     */
    public static int getPerformanceLevel() {
        if (density >= 3.0f) {
            return 3;
        }
        return density >= 2.0f ? 2 : 1;
    }

    /** Share channels (as set on Share.channelType) by the platform name the server expects. */
    public static class ShareType {
        public static String getVolue(int channelType) {
            switch (channelType) {
                case 2:
                    return "other";
                case 3:
                case 7:
                    return "wechat";
                case 5:
                case 8:
                    return "moments";
                case 9:
                    return "qq";
                case 11:
                    return "qzone";
                case 12:
                    return "weibo";
                case 13:
                    return "system";
                case 4103:
                    return "link";
                default:
                    return String.valueOf(channelType);
            }
        }
    }

    /** What a room capture shares, as the share type of the share report. */
    public enum ShareEventType {
        CAPTURE(7), SCREEN_SHOT(10);

        private final int value;

        ShareEventType(int value) {
            this.value = value;
        }

        public static int getVolue(ShareEventType type) {
            return type.value;
        }
    }
}
