package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Hand-on to kotlin's ContinuationImpl (real). */
public abstract class ContextContinuation extends ContinuationImpl {
    public ContextContinuation(Continuation<Object> completion) {
        super(completion);
    }
}
