/*
 * An ARouter service that rewrites route URIs before navigation and handles routes the router
 * cannot find. forUri turns "/route/store" into the H5 fragment route, adding the shop URL and
 * title as query parameters. Any other path is replaced by its entry in RouteMap.routes when one
 * exists. onLost accepts only "/route/cls" URIs that carry an aCls parameter. It starts the named
 * class as an activity from the application context, with every query parameter copied into the
 * intent as an extra.
 */
package com.galmeto.kkcommon.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

import app.core.route.RouteMap;
import app.util2.RouterUtils;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implementing both PathReplaceService and DegradeService makes the router use this class both for
 * rewriting and as the fallback for unmatched routes.
 */
@Route(path = "/KKCommon/BaseRouteUriReplaceService")
public class BaseRouteUriReplaceServiceImpl implements PathReplaceService, DegradeService {
    public static final String TAG = BaseRouteUriReplaceServiceImpl.class.getSimpleName();

    @Override
    public String forString(String path) {
        // String paths pass through unchanged; only Uri navigation is rewritten.
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        DebugLogger.d(TAG, "forUri uri = " + uri);

        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String uriStr = uri.toString();
            String path = uri.getPath();

            if (!TextUtils.isEmpty(path)) {
                if(path.equals("/route/store")){  // 店铺h5页面
                    String replaceStr = path.replace("/route/store", "/meshowFragment/h5");
                    uriStr = uriStr.replace(path, replaceStr);
                    uri = Uri.parse(uriStr).buildUpon().appendQueryParameter("url", MeshowServerConfig.KK_SHOP_VIP_URL.value()).appendQueryParameter("title", Util.getStringRes(R.string.kk_Store)).build();
                }else {
                    // A path with no mapping leaves the URI as it was.
                    String realPath = RouteMap.routes.get(path);
                    if (!TextUtils.isEmpty(realPath)) {
                        uriStr = uriStr.replace(path, realPath);
                        uri = Uri.parse(uriStr);
                    }
                }
            }
        }

        DebugLogger.d(TAG, "forUri after uri = " + uri);
        return uri;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        Uri uri = postcard.getUri();
        Bundle optionsBundle = postcard.getOptionsBundle();

        DebugLogger.d(TAG, "onLost uri = " + uri + " getOptionsBundle = " + optionsBundle);

        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return;
        }

        // The path is lower-cased before the comparison, so "/route/CLS" is also accepted.
        if (TextUtils.isEmpty(uri.getPath()) || !"/route/cls".equals(uri.getPath().toLowerCase())) {
            return;
        }

        // getBooleanQueryParameter returns false when aCls is absent or its value is "false" or
        // "0", so those URIs stop here.
        if (!uri.getBooleanQueryParameter("aCls", false)) {
            return;
        }
        String aCls = uri.getQueryParameter("aCls");

        if (TextUtils.isEmpty(aCls)) {
            return;
        }

        // Every query parameter, aCls included, is copied. params stays null only if the URI has
        // no parameters.
        Map<String, String> params = null;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null && queryParameterNames.size() > 0) {
            params = new HashMap<>();
            for (String paramName : queryParameterNames) {
                params.put(paramName, uri.getQueryParameter(paramName));
            }
        }
        jumpToCustomClass(aCls, params);
    }

    public final void jumpToCustomClass(String className, Map<String, String> paramsMap) {
        DebugLogger.d(TAG, "jumpToCustomClass  className = " + className + " paramsMap = " + paramsMap);
        // only an activity page the router opens by its path
        if (!RouterUtils.isRoutedActivity(className)) {
            return;
        }

        // Any failure, such as an unknown class, a class that is not an activity, or a failed
        // start, is printed and ignored.
        try {
            Class cls = Class.forName(className);
            Intent intent = new Intent(Util.getAppContext(), cls);
            // started from the application context, outside any activity's task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (paramsMap != null && paramsMap.size() > 0) {
                for (String key : paramsMap.keySet()) {
                    // Empty values are skipped. A value is sent as a Long when it parses as one,
                    // so "123" becomes 123L, while "1.5" and "abc" stay Strings.
                    if (!TextUtils.isEmpty(paramsMap.get(key))) {
                        try {
                            //尝试以Long类型传递
                            intent.putExtra(key, Long.valueOf(paramsMap.get(key)));
                        } catch (Exception e) {
                            //若失败，以String类型传递
                            intent.putExtra(key, paramsMap.get(key));
                        }
                    }
                }
            }

            Util.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
