package unnamed;

/** Stand-in for Flutter's EventChannel.EventSink (host). */
public interface pb {
    void a(Object event);
}
