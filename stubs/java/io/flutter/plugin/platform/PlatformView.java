// Stand-in for the Flutter engine (io.flutter): a native view shown inside Flutter's UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    void dispose();

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }
}
