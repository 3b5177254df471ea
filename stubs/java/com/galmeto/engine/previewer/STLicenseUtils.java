// Stand-in for the SenseTime licence check: no licence is granted in this build.
package com.galmeto.engine.previewer;

import android.content.Context;

public class STLicenseUtils {
    public static boolean checkLicense(Context context, String licensePath) {
        return false;
    }
}
