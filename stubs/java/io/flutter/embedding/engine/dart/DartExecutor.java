// Stand-in for the Flutter engine (io.flutter): runs Dart code and carries its messages; no Dart code runs here.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
