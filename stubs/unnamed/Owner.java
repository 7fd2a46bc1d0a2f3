package unnamed;

import kotlin.coroutines.Continuation;

/** Stand-in for the suspending owner that ResumeContinuation re-enters (DataStore is not served here). */
public abstract class Owner {
    public abstract Object resume(Object o, Continuation<?> cont);
}
