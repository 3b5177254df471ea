package com.galmeto.kkcxlive;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts ARouter with the route tables of this build. ARouter finds its tables by scanning the
 * APK's dex files, or, while the app version is unchanged, in the list it cached from that scan.
 * This app runs on the JVM, where there is no dex: the classes of com.alibaba.android.arouter.routes
 * are listed from the class path and handed to ARouter as that cached list.
 */
final class AppRouter {

    private AppRouter() {
    }

    static void init(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            app.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, routeTables())
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables not found", e);
        }
        ARouter.init(app);
    }

    /** Class names in the route package, as ARouter's dex scan would list them. */
    private static Set<String> routeTables() throws Exception {
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');
        Set<String> names = new HashSet<>();
        for (URL url : Collections.list(AppRouter.class.getClassLoader().getResources(dir))) {
            String[] files = new File(url.toURI()).list();
            for (String file : files == null ? new String[0] : files) {
                if (file.endsWith(".class")) {
                    names.add(Consts.ROUTE_ROOT_PAKCAGE + "." + file.substring(0, file.length() - 6));
                }
            }
        }
        return names;
    }
}
