/*
 * Gathers device facts for the rest of the app. A class initializer reads two system properties
 * once into static fields, and the brand, screen and version checks read those fields or Build
 * values. getDeviceUid resolves a device id by trying the cached setting, a storage file and
 * several hardware or advertising ids in turn, falling back to a random UUID that it also writes
 * through saveDeviceUid. readDeviceUid and saveDeviceUid both need storage permission and share
 * the path from getDeviceFile, and checksumId appends two check characters taken from hexTable.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galmeto.commonbase.respnose.CommonSetting;

import app.res.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceUtils {
    public static final String[] meizuModels = {
            "m9",
            "M9",
            "mx",
            "MX",
    };

    public static boolean tabletChecked = false;

    public static boolean tablet = false;

    public static final String brand = Build.BRAND.toLowerCase();

    public static String miuiVersion;

    public static String buildDisplayId;


    static {
        Properties prop = new Properties();
        final int osVersion = Build.VERSION.SDK_INT;
        // Below API 26 the build.prop file under the system root is loaded so properties can be
        // read from it first; on newer versions prop stays empty and every lookup goes through
        // reflection.
        if (osVersion < Build.VERSION_CODES.O) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(in);
            }
        }

        try {
            // If the hidden SystemProperties class or its get method cannot be found, both fields
            // stay null, and every check below then reports no match.
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            Method getMethod = sysProp.getDeclaredMethod("get", String.class);
            miuiVersion = getSystemProperty(prop, getMethod, "ro.miui.ui.version.name");
            buildDisplayId = getSystemProperty(prop, getMethod, "ro.build.display.id");
        } catch (Exception ignored) {
        }

        // The hexTable declaration further down has no initializer, so this assignment is kept;
        // checksumId indexes it with values 0 to 15, so it needs at least 16 bytes.
        hexTable = "01239a48bcd567ef".getBytes();
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; both large and xlarge sizes pass because the
        // comparison is >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Nullable
    public static String getSystemProperty(Properties prop, Method getMethod, String propName) {
        // A value from the loaded build.prop wins; only a missing key falls back to invoking the
        // static get method with a null receiver. A failed invoke leaves null, and any found value
        // is lowercased, so callers compare against lowercase text.
        String value = prop.getProperty(propName);
        if (value == null) {
            try {
                value = (String) getMethod.invoke(null, propName);
            } catch (Exception e) {
                // Ignore
            }
        }
        return value != null ? value.toLowerCase() : value;
    }

    public static String getDeviceUid(Context act) {
        String deviceUid;
        // The first non-empty id wins and is cached in CommonSetting, so later calls return at
        // this first check.
        deviceUid = CommonSetting.getInstance().getDeviceUId();
        if (!TextUtils.isEmpty(deviceUid)) {
            return deviceUid;
        }
        deviceUid = DeviceUtils.readDeviceUid(act);
        if (!TextUtils.isEmpty(deviceUid)) {
            CommonSetting.getInstance().setDeviceUId(deviceUid);
            return deviceUid;
        }
        // Only the random UUID branch also writes the storage file; an Android id, OAID, device id
        // or Wi-Fi MAC is cached in settings but not saved to the file.
        deviceUid = DeviceIdentity.getAndroidId();
        if (TextUtils.isEmpty(deviceUid)) {
            // Above API 28 the OAID that OaidHelper stored in CommonSetting is used instead of the
            // device id; when it is empty the chain moves on to the MAC address.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceUid = CommonSetting.getInstance().getOAID();
            } else {
                deviceUid = DeviceIdentity.getDeviceId(act);
            }
            if (TextUtils.isEmpty(deviceUid)) {
                deviceUid = DeviceIdentity.getWifiMacAddress();
                if (TextUtils.isEmpty(deviceUid)) {
                    deviceUid = UUID.randomUUID().toString();
                    CommonSetting.getInstance().setDeviceUId(deviceUid);
                    DeviceUtils.saveDeviceUid(deviceUid, act);
                    return deviceUid;
                }
            }
        }
        CommonSetting.getInstance().setDeviceUId(deviceUid);
        return deviceUid;
    }

    /**
     * Uses the same relative path galmeto/devices/.DEVICES under external storage when it is
     * mounted, otherwise under the app files dir. The mkdirs result is not checked.
     */
    public static File getDeviceFile(Context c) {
        File devicesFile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            devicesFile = new File(Environment.getExternalStorageDirectory() + "/galmeto/devices");
            if (!devicesFile.exists()) {
                devicesFile.mkdirs();
            }
            devicesFile = new File(devicesFile, ".DEVICES");
        } else {
            devicesFile = new File(c.getFilesDir().getAbsolutePath() + "/galmeto/devices");
            if (!devicesFile.exists()) {
                devicesFile.mkdirs();
            }
            devicesFile = new File(devicesFile, ".DEVICES");
        }
        return devicesFile;
    }

    public static boolean hasStoragePermission(Context act) {
        // Read and write permission must both be granted; without them readDeviceUid returns null
        // and saveDeviceUid does nothing.
        return EasyPermissions.hasPermissions(act, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isEssentialPhone() {
        return brand.contains("essential");
    }

    public static boolean isFlyme() {
        return !TextUtils.isEmpty(buildDisplayId) && buildDisplayId.contains("flyme");
    }

    public static boolean isMiuiOlderThan(int version) {
        return isMiuiVersionOlderThan(version, 0, 0);
    }

    /**
     * Takes the first x.y.z group from the lowercased display id, for example "6.2.0" from "os
     * 6.2.0a", and flags it older when the major part is below majorVer: with majorVer 7, 6 < 7
     * sets result to true.
     */
    public static boolean isMiuiVersionOlderThan(int majorVer, int minorVer, int patchVer) {
        boolean result = false;

        if (buildDisplayId != null && !buildDisplayId.equals("")) {
            String[] versions = null;
            try {
                // The last part matches a single digit, so a display id containing "6.2.15" yields
                // "6.2.1".
                Pattern pattern = Pattern.compile("(\\d+\\.){2}\\d");
                Matcher matcher = pattern.matcher(buildDisplayId);
                if (matcher.find()) {
                    String s = matcher.group();
                    if (s.length() > 0) {
                        versions = s.split("\\.");

                        if (versions.length >= 1 && Integer.parseInt(versions[0]) < majorVer) {
                            result = true;
                        }
                    }
                }
            } catch (Throwable ignored) {
                // an unparsable first part skips the remaining checks
                versions = null;
            }
            if (versions != null) {
                try {
                    // A minorVer or patchVer of 0 disables that check, which is how
                    // isMiuiOlderThan compares the major part only; each part is compared on its
                    // own.
                    if (versions.length >= 2 && minorVer > 0 && Integer.parseInt(versions[1]) < minorVer) {
                        result = true;
                    }
                    if (versions.length >= 3 && patchVer > 0 && Integer.parseInt(versions[2]) < patchVer) {
                        result = true;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Even a version match returns false unless the board or display-id brand check in the
        // next method also passes.
        return isMeizu() && result;
    }

    public static boolean hasMiuiVersion() {
        return !TextUtils.isEmpty(miuiVersion);
    }

    public static boolean isMiuiV5() {
        return "v5".equals(miuiVersion);
    }

    public static boolean isMiuiV6() {
        return "v6".equals(miuiVersion);
    }

    public static boolean isMiuiV7() {
        return "v7".equals(miuiVersion);
    }

    public static boolean isMiuiV8() {
        return "v8".equals(miuiVersion);
    }

    public static boolean isMiuiV9() {
        return "v9".equals(miuiVersion);
    }

    public static boolean isMeizu() {
        return isBoardIn(meizuModels) || isFlyme();
    }

    public static boolean isBoardIn(String[] models) {
        String board = Build.BOARD;
        if (board == null) {
            return false;
        }
        // Exact, case-sensitive comparison with each entry, which is why the list holds both lower
        // and upper case forms.
        for (String b : models) {
            if (board.equals(b)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet(Context ctx) {
        // The first answer is cached in static fields, so later calls ignore their context and a
        // configuration change after the first call is not seen.
        if (tabletChecked) {
            return tablet;
        } else {
            tablet = isLargeScreen(ctx);
            tabletChecked = true;
            return tablet;
        }
    }

    public static boolean isZteC2016() {
        String phoneModel = Build.MODEL;
        // Lowercasing the model lets the substring check ignore case.
        return phoneModel != null && phoneModel.toLowerCase().contains("zte c2016");
    }

    public static boolean isZukZ1() {
        String phoneModel = Build.MODEL;
        return phoneModel != null && phoneModel.toLowerCase().contains("zuk z1");
    }

    /**
     * Reads the whole file one char at a time; an empty file yields an empty string, which
     * getDeviceUid treats as missing, and a missing file raises FileNotFoundException, an
     * IOException, so null is returned.
     */
    public static String readDeviceUid(Context c) {
        if (!hasStoragePermission(c))
            return null;
        File file = getDeviceFile(c);
        StringBuffer data = new StringBuffer();
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                InputStreamReader is = new InputStreamReader(in, "UTF-8");
                BufferedReader br = new BufferedReader(is);
                int i;
                while ((i = br.read()) > -1) {
                    data.append((char) i);
                }
                br.close();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data.toString();
    }

    public static void saveDeviceUid(String data, Context c) {
        if (!hasStoragePermission(c))
            return;
        File file = getDeviceFile(c);
        try {
            // FileOutputStream truncates any existing content, so the file holds only the latest
            // id.
            FileOutputStream out = new FileOutputStream(file);
            try {
                OutputStreamWriter os = new OutputStreamWriter(out, "UTF-8");
                os.write(data);
                // Closing the writer flushes its buffered text before the stream's own close in
                // finally.
                os.close();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] hexTable;

    /**
     * Sums chars at even indices and appends hexTable[sum % 16], then adds the first char and the
     * char at index (length - 1 for ids up to 8 chars, else 8) and appends hexTable[sum % 16]
     * again. For "ab": 97 gives index 1; 97 + 97 + 98 = 292 gives index 4. Null or empty input
     * returns null.
     */
    public static String checksumId(String id) {
        if (id != null && id.length() > 0) {
            int checksum = 0;
            final int length = id.length();
            for (int i = 0; i < length; i += 2) {
                checksum += id.charAt(i);
            }
            id = id + (char) hexTable[(checksum % 0x10)];
            int index = length <= 8 ? length - 1 : 8;
            checksum += id.charAt(0) + id.charAt(index);
            id = id + (char) hexTable[(checksum % 0x10)];
            return id;
        }
        return null;
    }
}
