package unnamed;

/** Stand-in for Flutter's MethodChannel.MethodCallHandler (host). */
public interface ho {
    void k(q1 call, go result);
}
