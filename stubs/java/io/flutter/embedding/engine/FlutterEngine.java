// Stand-in for the Flutter engine (io.flutter): an engine with no Dart VM: its Dart executor carries no messages and nothing is drawn.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final io.flutter.embedding.engine.plugins.PluginRegistry plugins = new io.flutter.embedding.engine.plugins.PluginRegistry() {
    };

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public io.flutter.embedding.engine.plugins.PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
