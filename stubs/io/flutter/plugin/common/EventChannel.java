package io.flutter.plugin.common;

/** Stand-in for Flutter's EventChannel (host): only the handler and sink types it declares. */
public final class EventChannel {
    private EventChannel() {
    }

    public interface StreamHandler {
        /** Events go to the sink until onCancel. */
        void onListen(EventSink events);

        void onCancel();
    }

    public interface EventSink {
        void success(Object event);
    }
}
