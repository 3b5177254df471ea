/*
 * Singleton access to the HTTP and socket server URLs, both taken from MeshowServerConfig. The
 * static debugMode is read once from CommonSetting when the class loads, and AppConfig.parseConfig
 * uses it to choose the gift category list.
 */
package app.config2;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

public class ServerUrlProvider {

    public static boolean debugMode = CommonSetting.getInstance().isDebugServer();

    public static ServerUrlProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static ServerUrlProvider instance = new ServerUrlProvider();
    }

    public String getHttpUrl(){
        return MeshowServerConfig.getHttpServerUrl();
    }

    public String getSocketUrl() {
        return MeshowServerConfig.getSocketUrl();
    }
}
