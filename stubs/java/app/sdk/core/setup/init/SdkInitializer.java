// Stand-in for the vendor SDK set-up (analytics / APM agents): the SDK stand-ins under stubs/ need no start-up.
package app.sdk.core.setup.init;

import android.app.Application;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    /** Starts the vendor SDKs for the application; the stand-ins have nothing to start. */
    public static void init(Application application) {
    }
}
