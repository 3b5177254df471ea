/*
 * Helpers that build a Region from a uid, position and size, and map a role int onto the client
 * role values 0, 1 and 2.
 */
package app.push.engine;

import android.util.Log;

import e.w.e.region.Region;

public class PushUtils {
    public static final String TAG = "e";

    public static Region newSimpleRegion(int reg, float x, float y, float w, float h, int zIndex) {
        Log.i(TAG, "createSimpleRegion ****** uid = " + reg + "  x = " + x + "  y = " + y + "  w = " + w + "  h = " + h);
        Region region = new Region();
        region.uid = reg;
        region.x = x;
        region.y = y;
        region.width = w;
        region.height = h;
        return region;
    }

    /**
     * Roles 1 and 2 pass through unchanged. Any other value, such as 5 or -1, becomes 0.
     */
    public static int toClientRole(int role) {
        int clientRole;
        switch (role) {
            case 1:
                clientRole = 1;
                break;
            case 2:
                clientRole = 2;
                break;
            default:
                clientRole = 0;
        }
        return clientRole;
    }
}
