/*
 * Keeps the host address and the service prefixes built from it, plus a share-page address chosen
 * by server type. The prefixes are plain strings joined onto hostUrl, so after hostUrl changes,
 * refreshUrls must run before they follow it.
 */
package app.ui;

import com.galmeto.commonbase.respnose.CommonSetting;

/**
 * 服务器地址集合，集中管理所有服务主机地址
 */
public class ServerUrls {

    /**REST基础地址*/
    public static String restUrl   = ServerUrls.hostUrl + "/rest";

    /**API根路径*/
    public static String apiUrl    = ServerUrls.hostUrl + "/rest";

    /**鉴权服务地址*/
    public static String authUrl   = ServerUrls.hostUrl + "/rest/auth";

    /**文件服务地址*/
    public static String fileUrl   = ServerUrls.hostUrl + "/rest/file";

    /**媒体服务地址*/
    public static String mediaUrl  = ServerUrls.hostUrl + "/rest";

    /**
     * 分享页 H5 地址：按服务器类型返回
     */
public static String getShareUrl() {
        // Server type 0 gets the fixed HTTPS address; any other type gets the local address passed
        // through CommonSetting.debugUrl.
        if (CommonSetting.getInstance().serverType() == 0) {
            return "https://h5.share.example/share?invitationCode=";
        } else {
            return CommonSetting.debugUrl("http://203.0.113.10:20001/share?invitationCode=");
        }
    }

    /**基础主机地址*/
    public static String hostUrl   = "";

    /**
     * 根据基础地址刷新各服务前缀
     */
    public static void refreshUrls() {
        restUrl   = hostUrl + "/rest";
        apiUrl    = hostUrl + "/rest";
        authUrl   = hostUrl + "/rest/auth";
        fileUrl   = hostUrl + "/rest/file";
        mediaUrl  = hostUrl + "/rest";
    }

}
