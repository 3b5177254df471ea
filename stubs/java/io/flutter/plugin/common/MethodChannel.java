// Stand-in for the Flutter engine (io.flutter): a named method channel; its handler is kept, and with no Dart side here no call ever arrives.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }
}
