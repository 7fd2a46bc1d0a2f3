package unnamed;

/** Stand-in for androidx concurrent-futures' atomic helper (not served here): the updates a future's lock-free state needs. */
public abstract class QueueUpdater {
    public abstract void setNext(Waiter waiterNode, Waiter next);

    public abstract void setThread(Waiter waiterNode, Thread thread);

    public abstract boolean compareAndSetState(Sync mutex, SyncState expected);

    public abstract boolean compareAndSetResult(Sync mutex, Object obj, Object state);

    public abstract boolean compareAndSetTail(Sync mutex, Waiter waiterNode, Waiter newTail);
}
