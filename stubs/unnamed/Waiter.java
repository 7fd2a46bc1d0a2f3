package unnamed;

/** Stand-in for androidx concurrent-futures' waiter node (not served here). */
public final class Waiter {
    public Waiter next;
    public Thread thread;
}
