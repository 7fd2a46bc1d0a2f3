package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Hand-on to kotlin's ContinuationImpl (real); n is its invokeSuspend. */
public abstract class x6 extends ContinuationImpl {
    public x6(Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object n(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
