package app.config2;

import com.galmeto.commonbase.respnose.CommonSetting;

import app.core.task.VersionCodes;

/**
 * Static flags are read once from CommonSetting when the class loads. Only switchServer changes
 * them later.
 */
public class ServerSettings {
    public static boolean httpDebug = CommonSetting.getInstance().isDebugServer();
    public static boolean socketDebug = CommonSetting.getInstance().isDebugServer();
    public static boolean chatDebug = CommonSetting.getInstance().isDebugServer();

    public static String chatServerHost;

    public static boolean flagD = false;

    public static boolean productionMode = true;

    /**
     * 7 * 24 * 60 = 10080 minutes, which is one week.
     */
    public static int refreshMinutes = 7 * 24 * 60;

    public static int serverGroup = 1;

    public static int maxRetries = 9;

    public static boolean chatMode = false;

    public static boolean loginEnabled = true;

    /** Version of this client as the requests report it (softVersion). */
    public static int softVersion = 1;

    /** Id of this app on the platform ("a" / "appId" of the requests). */
    public static int appId = 1;

    /** Which app this build is: 1 the live show app (meshow), 2 the game app. */
    public static int appType = 1;

    /** 1 turns on the client flags of FLAG_ENABLED. */
    public static int mode = 0;

    /** 1 is the test environment (a longer refresh interval and the test chat room). */
    public static int envType = 0;

    /** Room source used when a room is opened without one. */
    public static int defaultRoomSource = 1;

    public static int[] portList = new int[]{10, 14, 19, 24};


    /**
     * Changes chatDebug and productionMode only. httpDebug and socketDebug keep their load-time
     * values.
     */
    public static void switchServer(int newServerGroup, Boolean debugMode) {
        serverGroup = newServerGroup;
        chatMode = false;
        chatServerHost = "meshow.chatroom";
        chatDebug = debugMode;
        productionMode = !debugMode;
        VersionCodes.initVersionCodes();
    }

    public static void resetSession() {
    }
}
