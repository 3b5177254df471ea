// Stand-in for the Flutter engine (io.flutter): the engine's plugin registry; with no Dart VM no plugin is added or run.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
}
