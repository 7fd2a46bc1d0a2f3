/*
 * On resume, stores the result, sets the top bit of label and calls ed.a again with null and this
 * continuation; Z$0 and L$0 are not touched here.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegateD extends ContinuationImpl {
    public boolean Z$0;
    public ad L$0;
    public Object result;
    public int label;
    public final ed this$0;

    public SuspendDelegateD(ed suspendDelegate, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = suspendDelegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, this);
    }
}
