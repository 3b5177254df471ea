/*
 * Each constant holds a debug, release, sandKg and beta base URL for one backend, and value()
 * picks one of them on every call from the global switches ServerUrlProvider.debugMode and
 * ServerSettings.httpDebug. Flipping a switch therefore changes later results without rebuilding
 * anything. getDomains() lets code holding a HEADER_API or HEADER_SOCKET string find the matching
 * constant by the text after the colon.
 */
package com.galmeto.kkcommon.okhttp;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.galmeto.commonbase.respnose.CommonSetting;

import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;

public enum DomainConfig {
    DOMAIN_API("http://dev-server.example/",
            "https://live-server.example/",
            "http://dev-server.example/",
            "http://dev-server.example/"),
    DOMAIN_API_REST("http://dev-server.example/",
            "https://live-server.example/",
            "http://dev-server.example/",
            "http://dev-server.example/"),
    DOMAIN_API_OPEN("http://203.0.113.10:9093/",
            "https://partner-server.example/",
            "http://balancer-server.example:9099/",
            "http://203.0.113.20:9090/"),

    /**
     * These base URLs end in "?params=", so a caller appends its encoded parameters straight onto
     * value() rather than a path.
     */
    HTTP_CHARGE_API("http://203.0.113.30:91/api8s/s0?params=",
            "https://pay-server.example:9191/api8/s0?params=",
            "https://pay-server.example:9191/api8/s0?params=",
            "http://203.0.113.20:9191/api8/s0?params="),

    //socket
    DOMAIN_SOCKET("http://dev-socket.example/",
            "https://socket-server.example/",
            "http://dev-socket.example/",
            "http://dev-socket.example/");
    private static final String NAME_API = "DOMAIN_API";
    private static final String NAME_SOCKET = "DOMAIN_SOCKET";
    private static final String NAME_BAIDU = "DOMAIN_BAIDU";
    public static final String CUSTOM_HEAD = "urlName";
    /**
     * Yields "urlName:DOMAIN_API"; the part after the colon is a key of getDomains().
     */
    public static final String HEADER_API = CUSTOM_HEAD + ":" + NAME_API;
    public static final String HEADER_SOCKET = CUSTOM_HEAD + ":" + NAME_SOCKET;
    /**
     * Built lazily by getDomains(). Only DOMAIN_API and DOMAIN_SOCKET are put in it, so the other
     * constants cannot be found through it by name.
     */
    public static ArrayMap<String, DomainConfig> map;

    public static ArrayMap<String, DomainConfig> getDomains(){
        if(map == null){
            map = new ArrayMap<>();
            map.put(NAME_API, DOMAIN_API);
            map.put(NAME_SOCKET, DOMAIN_SOCKET);
        }
        return map;
    }

    // debug mode picks the debug host (on the stored server address, CommonSetting.debugUrl); sandbox mode picks sandKg when it is set
    public String value(){
        if(ServerUrlProvider.debugMode){
            return CommonSetting.debugUrl(debug);
        }else if(ServerSettings.httpDebug && !TextUtils.isEmpty(sandKg)){
            return sandKg;
        }else {
            return release;
        }
    }

    public String debug;
    public String release;
    public String sandKg;
    public String beta;

    DomainConfig() {
    }

    DomainConfig(String debug, String release, String sandKg, String beta) {
        this.debug = debug;
        this.release = release;
        this.sandKg = sandKg;
        this.beta = beta;
    }

    DomainConfig(String debug, String release) {
        this.debug = debug;
        this.release = release;
    }

    DomainConfig(String debug, String release, String sandKg) {
        this.debug = debug;
        this.release = release;
        this.sandKg = sandKg;
    }
}
