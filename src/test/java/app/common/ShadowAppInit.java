package app.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for loading the native "magic" library at start (not in the tree; ShadowMagic stands in
 * for its signer): a JVM loads a native library into one class loader only, and each Robolectric
 * sandbox is another. Registered for every test in robolectric.properties.
 */
@Implements(AppInit.class)
public class ShadowAppInit {

    @Implementation
    protected static void loadNativeLibrary(Context context) {
    }
}
