package unnamed;

import kotlin.coroutines.Continuation;

/** Stand-in for the DataStore step that SuspendDelegateD re-enters (DataStore is not served here). */
public abstract class ed {
    public abstract Object a(Object o, Continuation<?> cont);
}
