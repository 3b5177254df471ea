package app.util2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.galmeto.commonbase.base.LibApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class DeviceIdentity {

    /**
     * 检查是否已授予指定权限.
     * <p>
     * Checks whether the given permission has been granted.
     *
     * @param context    上下文
     * @param permission 要检查的权限
     *                   <p>
     *                   The permission to check
     * @return 如果已授予，则为 True，否则为 false
     * <p>
     * {@code true} if it has been granted and {@code false} otherwise
     */
    public static boolean hasPermission(final Context context,
                                        final String permission) {
        // Anything other than PERMISSION_DENIED counts as granted. The check is made against this
        // app's own package name.
        final PackageManager pm = context.getPackageManager();
        final boolean hasPerm = PackageManager.PERMISSION_DENIED != pm.checkPermission(
                permission, context.getPackageName());
        return hasPerm;
    }

    /**
     * 获取处理后的 ANDROID_ID，已知的非法值 9774d56d682e549c 返回空字符串
     * <p>
     * Returns the processed ANDROID_ID; the known invalid value 9774d56d682e549c
     * yields an empty string
     *
     * @return 设备唯一标识符
     * <p>
     * The unique identifier for a device
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // The lookup uses the application instance, not a caller-supplied context.
        final ContentResolver cr = LibApplication.getSyncInstance().getContentResolver();
        String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId)) return "";

        // Only a non-empty ID goes through DeviceUtils.checksumId. A null ID skips it and becomes
        // "" below.
        if (!TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.checksumId(androidId);
        }
        // Covers a null from the settings lookup or from checksumId, so callers never receive
        // null.
        return (androidId == null) ? "" : androidId;
    }

    /**
     * 根据系统版本获取设备 IMEI；没有 READ_PHONE_STATE 权限或 Android 10 及以上返回空字符串
     * <p>
     * Gets the device IMEI depending on the SDK version; returns an empty string without
     * READ_PHONE_STATE or on Android 10 and above
     *
     * @return 一个用于标识设备的字符串
     * <p>
     * String used to identify a device
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Without READ_PHONE_STATE the result stays "". On Q and above no branch runs, so the
        // result is also "".
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.M) {
                // Below M the value comes straight from getTelephonyDeviceId, which can be null
                // rather than "".
                deviceId = getTelephonyDeviceId(context);
            } else if (sdkVersion < Build.VERSION_CODES.O) {
                // From M up to but not including O, the values come from system properties read by
                // reflection.
                Map imeiMap = getImeiMapReflect(context);
                deviceId = selectImei(imeiMap);
            } else if (sdkVersion < Build.VERSION_CODES.Q) {
                Map imeiMap = getImeiMap(context);
                deviceId = selectImei(imeiMap);
            }
        }
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(26)
    public static Map getImeiMap(Context context) {
        // Raw map. selectImei reads only the "imei1" and "imei2" keys.
        Map map = new HashMap();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = tm.getImei(0);
        String imei2 = tm.getImei(1);
        // If neither slot reports an IMEI, the MEID is stored under "imei1" so that selectImei
        // still returns it.
        if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
            map.put("imei1", tm.getMeid());
        } else {
            map.put("imei1", imei1);
            map.put("imei2", imei2);
        }
        return map;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(23)
    public static Map getImeiMapReflect(Context context) {
        Map map = new HashMap();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If any reflection step fails, the catch blocks below leave the map partly filled or
            // empty. selectImei then yields "" when "imei1" is missing.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class, String.class});
            String imei = (String) method.invoke((Object) null, new Object[]{"ril.gsm.imei", ""});
            String meid = (String) method.invoke((Object) null, new Object[]{"ril.cdma.meid", ""});
            map.put("meid", meid);
            if (!TextUtils.isEmpty(imei)) {
                // The property may hold both slots joined by a comma, e.g. "A,B" gives imei1 A and
                // imei2 B. A lone "," splits into zero parts and falls to the else branch.
                String imeiArray[] = imei.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    map.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        map.put("imei2", imeiArray[1]);
                    } else {
                        // With a single value in the property, the second slot is read from the
                        // TelephonyManager instead.
                        map.put("imei2", tm.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", tm.getDeviceId(0));
                    map.put("imei2", tm.getDeviceId(1));
                }
            } else {
                map.put("imei1", tm.getDeviceId(0));
                map.put("imei2", tm.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 使用 TelephonyManager.getDeviceId 获取设备信息
     * <p>
     * Use TelephonyManager. GetDeviceId to obtain device information
     */
    @SuppressLint("MissingPermission")
    public static String getTelephonyDeviceId(Context context) {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the telephony service is unavailable.
        return phone != null ? phone.getDeviceId() : null;
    }

    /**
     * 获取 IP4 地址实例。如果当前设备未连接到网络
     * 则会返回 null.
     * <p>
     * Obtains the IP4 address instance. If the current device is not connected to the network
     * It returns null.
     */
    public static InetAddress getLocalInetAddress() {
        try {
            // Interfaces and addresses are walked in enumeration order, and the first match wins.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (!intf.isUp()) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Skips loopback, and skips any address whose text contains ':', which
                    // excludes IPv6.
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(':') < 0) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取android设备设备的真实MAC地址
     * <p>
     * Gets the real MAC address of the android device
     */
    @RequiresPermission(allOf = {"android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE"})
    public static String getWifiMacAddress() {
        String macAddress = getMacAddressFromSources();
        // Wi-Fi is toggled only when no usable MAC was found and Wi-Fi is off. It is switched on
        // and then off again before the second attempt, so it ends up off.
        if (TextUtils.isEmpty(macAddress) && !isWifiEnabled()) {
            setWifiEnabledIfNeeded(true);
            setWifiEnabledIfNeeded(false);
            macAddress = getMacAddressFromSources();
        }
        return macAddress;
    }


    /**
     * 通过 sources 的顺序遍历获取 MAC 地址
     * <p>
     * The MAC address is obtained by sequentially traversing the sources
     *
     * @param excepts 获取 MAC 地址时，该方法将排除字符串过滤器
     *                <p>
     *                When obtaining the MAC address, this method will exclude the string filter
     */
    @RequiresPermission(allOf = {"android.permission.ACCESS_WIFI_STATE"})
    public static String getMacAddressFromSources(final String... excepts) {

        //1.wlan0
        String wlanAddress = getWlan0MacAddress();
        // Each source returns the sentinel 02:00:00:00:00:00 on failure. isValidMacAddress rejects
        // that sentinel, so the next source is tried.
        if (isValidMacAddress(wlanAddress, excepts)) {
            return wlanAddress;
        }

        //2.getMacByInetAddress
        String macByInetAddress = getMacByInetAddress();
        if (isValidMacAddress(macByInetAddress, excepts)) {
            return macByInetAddress;
        }

        //3.getMacByWifiInfo
        String macByWifiInfo = getWifiInfoMacAddress();
        if (isValidMacAddress(macByWifiInfo, excepts)) {
            return macByWifiInfo;
        }

        if (isValidMacAddress(macByWifiInfo, excepts)) {
            return macByWifiInfo;
        }

        // Empty string means no source produced a usable address, including any matching a
        // caller's excepts.
        return "";
    }


    /**
     * 通过本机 IPv4 地址所在的网络接口获取 MAC 地址
     * <p>
     * Gets the MAC address from the network interface of the local IPv4 address
     *
     * @return MAC 地址，获取失败时为 02:00:00:00:00:00
     * <p>
     * The MAC address, or 02:00:00:00:00:00 on failure
     */
    public static String getMacByInetAddress() {
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (null != inetAddress) {
                NetworkInterface netInterface = NetworkInterface.getByInetAddress(inetAddress);
                if (null != netInterface) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // %02x on a byte prints its unsigned two-digit hex, e.g. -1 gives
                            // "ff". Six bytes give "0a:ff:…" after the trailing colon is dropped.
                            buf.append(String.format("%02x:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sentinel returned on every failure path. isValidMacAddress treats it as invalid.
        return "02:00:00:00:00:00";
    }

    public static String getWlan0MacAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface netInterface = en.nextElement();
                if (null == netInterface) {
                    continue;
                }
                // The name is matched case-insensitively. Only the first wlan0 with a non-empty
                // hardware address is used.
                if (netInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            buf.append(String.format("%02x:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    @RequiresPermission("android.permission.ACCESS_WIFI_STATE")
    public static String getWifiInfoMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) LibApplication.getSyncInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        // An empty address from WifiInfo falls through to the sentinel like any
                        // failure.
                        return macAddress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 从 IMEI 映射中选取一个 IMEI
     * <p>
     * Selects an IMEI from the map
     */
    public static String selectImei(Map imeiMap) {
        if (imeiMap != null) {
            String imei1 = (String) imeiMap.get("imei1");
            if (TextUtils.isEmpty(imei1)) {
                return "";
            }
            String imei2 = (String) imeiMap.get("imei2");
            // imei2 is chosen only when imei2 is non-null, imei1 does not trim to 15 characters
            // and imei2 does. Otherwise imei1 is returned as is, untrimmed.
            if (imei2 != null && (imei1.trim().length() != 15 || imei2.trim().length() != 15) && imei1.trim().length() != 15 && imei2.trim().length() == 15) {
                return imei2;
            }
            return imei1;
        }
        return "";
    }

    /**
     * 判断 Wi-Fi 是否已开启
     * <p>
     * Determines whether Wi-Fi is enabled
     */
    public static boolean isWifiEnabled() {
        WifiManager wifiMgr = (WifiManager) LibApplication.getSyncInstance().getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            return false;
        }
        return wifiMgr.isWifiEnabled();
    }

    /**
     * 确定字符串中的 MAC 输入是否可用
     * <p>
     * Determine if the MAC input in the string is available
     *
     * @param address 地址
     *                <p>
     *                address
     */
    public static boolean isValidMacAddress(final String address, final String... excepts) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // The failure sentinel of the MAC readers is never accepted.
        if ("02:00:00:00:00:00".equals(address)) {
            return false;
        }
        if (excepts == null || excepts.length == 0) return true;
        for (String filter : excepts) {
            // Null filters are ignored. Matching is exact and case-sensitive.
            if (null == filter) continue;
            if (filter.equals(address)) return false;
        }
        return true;
    }

    /**
     * 利用该方法，判断当前应用是否运行在模拟器之上
     * <p>
     * Using this method, determine if the current application is running on an emulator
     */
    public static boolean isEmulator() {
        // Any single build-property match is enough to report an emulator.
        boolean checkProperty = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
        if (checkProperty) {
            return true;
        }

        TelephonyManager tm = (TelephonyManager) LibApplication.getSyncInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or a null operator name is treated as "". Only an operator
        // named "android", in any case, counts as an emulator.
        String operator = tm != null ? tm.getNetworkOperatorName() : "";
        if (operator == null) {
            operator = "";
        }
        if (operator.toLowerCase().equals("android")) {
            return true;
        }
        return false;
    }

    /**
     * 仅在当前状态不同时切换 Wi-Fi 开关
     * <p>
     * Switches Wi-Fi only when its current state differs
     */
    @RequiresPermission("android.permission.CHANGE_WIFI_STATE")
    public static void setWifiEnabledIfNeeded(boolean enable) {
        WifiManager wifiMgr = (WifiManager) LibApplication.getSyncInstance().getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            return;
        }
        // No-op when Wi-Fi is already in the requested state, so getWifiMacAddress restores Wi-Fi
        // only if it changed it.
        if (enable == wifiMgr.isWifiEnabled()) {
            return;
        }
        wifiMgr.setWifiEnabled(enable);
    }


}
