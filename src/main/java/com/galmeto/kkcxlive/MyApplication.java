package com.galmeto.kkcxlive;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.utils.Consts;
import com.galmeto.commonbase.base.LibApplication;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's Application. It hands ARouter the route tables of the build, then runs the start-up
 * hook of each module Application that is in the build with itself, so each module's init runs
 * once in the one app.
 */
public class MyApplication extends LibApplication {

    /** Each module Application and the hook that holds its start-up work. */
    private static final String[][] MODULES = {
            {"com.galmeto.meshow.push.app.MeshowPushApplication", "onInit"},
            {"com.galmeto.push.app.PushApplication", "init"},
            {"com.galmeto.module_live.app.LiveApplication", "init"},
            {"com.galmeto.module_login.app.LoginApplication", "init"},
            {"com.galmeto.module_user.app.UserApplication", "init"},
            {"com.galmeto.module_product.app.ProductApplication", "onSetup"},
            {"com.galmeto.module_order.app.OrderApplication", "init"},
            {"com.galmeto.module_sect.app.SectApplication", "init"},
            {"com.galmeto.module_cashout.app.CashOutApplication", "init"},
            {"com.galmeto.module_lottery.app.LotteryApplication", "init"},
            {"com.galmeto.lib_address.app.AddressApplication", "init"},
            {"com.galmeto.module_address.app.AddressApplication", "initModule"},
            {"com.galmeto.lib_media.app.MediaApplication", "initApp"},
            {"com.galmeto.module_media.app.MediaApplication", "initialize"},
            {"com.galmeto.module_flutter.app.MLFlutterApplication", "init"},
    };

    @Override
    public void onCreate() {
        cacheRouteTables();
        super.onCreate();
        for (String[] module : MODULES) {
            startModule(module[0], module[1]);
        }
        init(this);
    }

    /** Runs one module's hook; a module that is not in the build is skipped. */
    private void startModule(String className, String hook) {
        LibApplication module;
        try {
            module = (LibApplication) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
        switch (hook) {
            case "onInit":
                module.onInit(this);
                break;
            case "onSetup":
                module.onSetup(this);
                break;
            case "initModule":
                module.initModule(this);
                break;
            case "initApp":
                module.initApp(this);
                break;
            case "initialize":
                module.initialize(this);
                break;
            default:
                module.init(this);
        }
    }

    /**
     * ARouter, which LibApplication starts, finds its route tables by scanning the APK's dex files,
     * or, while the app version is unchanged, in the list it cached from that scan. This app runs on
     * the JVM, where there is no dex: the classes of the route package are listed from the class
     * path and handed to ARouter as that cached list before it starts.
     */
    private void cacheRouteTables() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, routeTables())
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables not found", e);
        }
    }

    private static Set<String> routeTables() throws Exception {
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');
        Set<String> names = new HashSet<>();
        for (URL url : Collections.list(MyApplication.class.getClassLoader().getResources(dir))) {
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
