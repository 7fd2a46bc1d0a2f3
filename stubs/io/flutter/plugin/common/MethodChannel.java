package io.flutter.plugin.common;

/** Stand-in for Flutter's MethodChannel (host): only the handler and reply types it declares. */
public final class MethodChannel {
    private MethodChannel() {
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
