package io.flutter.embedding.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter engine (host): holds the handlers registered by channel name and lets
 * the Dart side's stand-in send calls and listen to event channels on the main looper.
 */
public final class FlutterEngine {
    public final Map<String, MethodChannel.MethodCallHandler> methodChannels = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> eventChannels = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodChannels.put(channel, handler);
    }

    public final void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        eventChannels.put(channel, handler);
    }

    /** Sends a call to a method channel; a channel with no handler answers not implemented. */
    public final void send(String channel, String method, Map<String, Object> arguments, MethodChannel.Result result) {
        mainHandler.post(() -> {
            MethodChannel.MethodCallHandler handler = methodChannels.get(channel);
            if (handler == null) {
                result.notImplemented();
            } else {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            }
        });
    }

    public final void listen(String channel, EventChannel.EventSink sink) {
        mainHandler.post(() -> eventChannels.get(channel).onListen(sink));
    }

    public final void cancel(String channel) {
        mainHandler.post(() -> eventChannels.get(channel).onCancel());
    }
}
