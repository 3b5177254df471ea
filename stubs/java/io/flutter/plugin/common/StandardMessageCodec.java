// Stand-in for the Flutter engine (io.flutter): the standard message codec; no message is coded here.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
