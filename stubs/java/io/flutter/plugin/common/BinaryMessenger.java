// Stand-in for the Flutter engine (io.flutter): the channel to Dart code; there is no Dart side here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
