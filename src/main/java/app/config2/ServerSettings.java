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
