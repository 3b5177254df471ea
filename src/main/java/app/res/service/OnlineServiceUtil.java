package app.res.service;

import android.content.Context;

import com.galmeto.commonbase.respnose.CommonSetting;

import app.util2.RouterUtils;

/**
 * Opens the online customer-service chat: the service page on the app's H5 site, in the web
 * screen.
 */
public class OnlineServiceUtil {

    /** Path of the service page on the H5 site (DOMAIN_H5 follows the chosen server). */
    public static final String SERVICE_PATH = "/mys/service";

    public static void open(Context context) {
        RouterUtils.openUrl(context, CommonSetting.DOMAIN_H5 + SERVICE_PATH);
    }
}
