// Stand-in for the Flutter engine (io.flutter): the launch settings of Flutter screens.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque,
        transparent
    }

    private FlutterActivityLaunchConfigs() {
    }
}
