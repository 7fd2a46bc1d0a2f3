/*
 * Resume frame for SharedStore.setBool: invokeSuspend stores the resumed value, sets the top bit
 * of label and calls setBool again with this frame and null or false arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SetBoolContinuation extends ContextContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setBool(null, false, null, this);
    }

    public Object result;

    public int label;

    public final SharedStore owner;

    public SetBoolContinuation(SharedStore sharedStore, Continuation continuation) {
        super(continuation);
        this.owner = sharedStore;
    }
}
