/*
 * On resume, stores the result, sets the top bit of label and calls e9.k again with null, false
 * and this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegate extends ContinuationImpl {
   public ws L$0;
   public Object result;
   public int label;
   public final e9 this$0;

   public SuspendDelegate(e9 thisref, Continuation<Object> continuation) {
      super(continuation);
      this.this$0 = thisref;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.k(null, false, this);
   }
}
