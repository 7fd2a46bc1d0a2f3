/*
 * Implements QueueUpdater with monitor locks: compare-and-set on a Sync's state, result and tail
 * fields, and plain writes to a Waiter's next and thread links. Each compare step holds the Sync's
 * monitor, so it is atomic only against code that locks the same Sync object.
 */
package unnamed;

public final class AtomicStateUpdaters extends QueueUpdater {
    @Override
    public final void setNext(Waiter waiterNode, Waiter next) {
        waiterNode.next = next;
    }

    @Override
    public final void setThread(Waiter waiterNode, Thread thread) {
        waiterNode.thread = thread;
    }

    @Override
    public final boolean compareAndSetState(Sync mutex, SyncState expected) {
        SyncState syncState;
        synchronized (mutex) {
            // Compares by identity; on a match the state is always set to SyncState.TERMINAL, and
            // false means the state no longer equals expected.
            if (mutex.state != expected) {
                return false;
            }
            syncState = SyncState.TERMINAL;
            mutex.state = syncState;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetResult(Sync mutex, Object obj, Object state) {
        synchronized (mutex) {
            if (mutex.result != obj) {
                return false;
            }
            mutex.result = state;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetTail(Sync mutex, Waiter waiterNode, Waiter newTail) {
        synchronized (mutex) {
            if (mutex.tail != waiterNode) {
                return false;
            }
            mutex.tail = newTail;
            return true;
        }
    }
}
