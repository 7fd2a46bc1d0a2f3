package unnamed;

/** Stand-in for the state of an androidx concurrent-futures future (not served here). */
public final class Sync {
    public SyncState state;
    public Object result;
    public Waiter tail;
}
