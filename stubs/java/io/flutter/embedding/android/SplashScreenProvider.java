// Stand-in for the Flutter engine (io.flutter): a host that offers the splash shown until the first Flutter frame (none is drawn here).
package io.flutter.embedding.android;

import androidx.annotation.Nullable;

public interface SplashScreenProvider {
    @Nullable
    SplashScreen provideSplashScreen();
}
