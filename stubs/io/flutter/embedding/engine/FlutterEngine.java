package io.flutter.embedding.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import unnamed.go;
import unnamed.ho;
import unnamed.pb;
import unnamed.q1;
import unnamed.qb;

/**
 * Stand-in for the Flutter engine (host): holds the handlers registered by channel name and lets
 * the Dart side's stand-in send calls and listen to event channels on the main looper.
 */
public final class FlutterEngine {
    public final Map<String, ho> methodChannels = new HashMap<>();
    public final Map<String, qb> eventChannels = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void setMethodCallHandler(String channel, ho handler) {
        methodChannels.put(channel, handler);
    }

    public final void setStreamHandler(String channel, qb handler) {
        eventChannels.put(channel, handler);
    }

    /** Sends a call to a method channel; a channel with no handler answers not implemented. */
    public final void send(String channel, String method, Map<String, Object> arguments, go result) {
        mainHandler.post(() -> {
            ho handler = methodChannels.get(channel);
            if (handler == null) {
                result.a();
            } else {
                handler.k(new q1(method, arguments), result);
            }
        });
    }

    public final void listen(String channel, pb sink) {
        mainHandler.post(() -> eventChannels.get(channel).r(sink));
    }

    public final void cancel(String channel) {
        mainHandler.post(() -> eventChannels.get(channel).onCancel());
    }
}
