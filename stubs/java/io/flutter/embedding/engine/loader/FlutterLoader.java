// Stand-in for the Flutter engine (io.flutter): finds and loads the app's compiled Dart code; there is none here, so starting does nothing.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {

    public void startInitialization(Context applicationContext) {
    }
}
