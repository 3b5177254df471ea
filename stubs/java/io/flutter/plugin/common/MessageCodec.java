// Stand-in for the Flutter engine (io.flutter): a codec for messages to Dart; no message is coded here.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
