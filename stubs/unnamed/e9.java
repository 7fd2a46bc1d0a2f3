package unnamed;

import kotlin.coroutines.Continuation;

/** Stand-in for the DataStore store that SuspendDelegate and ContinuationAdapter re-enter (DataStore is not served here). */
public abstract class e9 {
    /** The in-memory cache; x() is its current state. */
    public final Cache k;

    public e9(Cache k) {
        this.k = k;
    }

    public abstract Object k(Object o, boolean flag, Continuation<?> cont);

    public static Object g(e9 owner, boolean flag, Continuation<?> cont) {
        return owner.k(null, flag, cont);
    }

    public interface Cache {
        Object x();
    }
}
