package unnamed;

/** Stand-in for Flutter's EventChannel.StreamHandler (host). */
public interface qb {
    /** Listen: events go to the sink until onCancel. */
    void r(pb sink);

    void onCancel();
}
