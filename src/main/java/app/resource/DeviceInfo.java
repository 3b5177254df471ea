/*
 * Reads device, app and channel details once from the application context and keeps them as a
 * shared instance. getInstance builds that instance lazily through DeviceInfoBuilder, whose build
 * calls the private constructor. Values are therefore read at first access, and the class itself
 * never refreshes them afterwards. toString formats every field into one line.
 */
package app.resource;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;

import app.common.AppSetting;
import app.util3.Util;

public class DeviceInfo {
    public int networkType;
    public String imei;
    public String screenWidth;
    public String screenHeight;
    public String model;
    public String sdkVersion;
    public String versionName;
    public String release;
    public int ipVersion;
    public String ipSource;
    public String packageName;
    public String appName;
    public String deviceUid;
    public ActivityManager.MemoryInfo memoryInfo;
    public static DeviceInfo instance;
    /**
     * Builds the instance only while the static field is null; after that, every call returns the
     * same object.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfoBuilder().build();
        }
        return instance;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "imei='" + imei + '\'' +
                ", screenWidth='" + screenWidth + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", model='" + model + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", versionName='" + versionName + '\'' +
                ", release='" + release + '\'' +
                ", ipVersion=" + ipVersion +
                ", ipSource='" + ipSource + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", network=" + networkType +
                ", deviceUid='" + deviceUid + '\'' +
                ", memoryInfo=" + memoryInfo.toString() +
                '}';
    }

    /**
     * Private, so only code inside DeviceInfo, here DeviceInfoBuilder, can create one; every value
     * is read from the application object that LibApplication.getSyncInstance() returns.
     */
    private DeviceInfo() {
        // Stored as decimal strings of the display's pixel size, for example a width of 1080
        // becomes "1080".
        screenWidth = String.valueOf(LibApplication.getSyncInstance().getResources().getDisplayMetrics().widthPixels);
        screenHeight = String.valueOf(LibApplication.getSyncInstance().getResources().getDisplayMetrics().heightPixels);
        model = Build.BRAND + "_" + Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Strips all whitespace, so brand "Acme" with model "X 10" gives "Acme_X10".
            model = model.replaceAll("\\s*", "");
        }
        sdkVersion = Build.VERSION.SDK;
        release = Build.VERSION.RELEASE;
        // Temporary value; both branches of the channel check at the end of the constructor
        // overwrite it.
        ipSource = "deviceInfo ini";
        networkType = Util.getNetworkTypeDetail(LibApplication.getSyncInstance());
        deviceUid = Util.getDeviceId(LibApplication.getSyncInstance());
        // Reading the telephony device id throws SecurityException when the app lacks permission;
        // the exception is printed and imei stays null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) LibApplication.getSyncInstance().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }catch (SecurityException e) {
            e.printStackTrace();
        }
        // Fills a fresh MemoryInfo, so memoryInfo is a snapshot of system memory taken at
        // construction.
        ActivityManager am = (ActivityManager) LibApplication.getSyncInstance().getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        packageName = LibApplication.getSyncInstance().getPackageName();

        // Any failure while resolving the app label is swallowed, leaving appName null.
        try {
            PackageManager packageManager = LibApplication.getSyncInstance().getApplicationContext().getPackageManager();
            appName = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(LibApplication.getSyncInstance().getPackageName(), 0)));
        } catch (Exception e) {
        }
        ipVersion = Util.getVersionCode();
        versionName = Util.getVersionName(LibApplication.getSyncInstance());
        // With no channel id in CommonSetting, the source is parsed from the installed package and
        // saved to AppSetting. Otherwise the channel source saved earlier in AppSetting is read
        // back.
        if(TextUtils.isEmpty(CommonSetting.getInstance().getChannelId())) {
            ipSource = BaseUtils.parseApkSource();
            AppSetting.getInstance().setChannelSource(ipSource);
        } else {
            ipSource = AppSetting.getInstance().getChannelSource();
        }
    }

    /**
     * Each build() returns a new DeviceInfo that is independent of the shared instance held by
     * getInstance.
     */
    public static class DeviceInfoBuilder {

        public DeviceInfo build() {
            return new DeviceInfo();
        }
    }
}
