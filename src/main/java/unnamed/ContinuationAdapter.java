/*
 * FlowCollector whose emit depends on kind: it hands each value to a Consumer, drives an e9 step,
 * or stores the first value in ys and aborts the flow.
 */
package unnamed;

import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class ContinuationAdapter implements FlowCollector<Object> {
   public final int kind;
   public final Object target;

   public ContinuationAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object emit(Object value, Continuation<? super Unit> continuation) {
      switch (this.kind) {
         case 0: {
            ((Consumer<Object>)this.target).accept(value);
            return Unit.INSTANCE;
         }
         case 1: {
            e9 owner = (e9)this.target;
            if (owner.k.x() instanceof pd) {
               return Unit.INSTANCE;
            }
            // Propagates COROUTINE_SUSPENDED; any other result of e9.g becomes Unit.
            Object result = e9.g(owner, true, continuation);
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
         }
         default:
            ((ys)this.target).e = value;
            // Throwing with this collector as owner stops collection right after the value is
            // stored.
            throw new AbortFlowException(this);
      }
   }
}
