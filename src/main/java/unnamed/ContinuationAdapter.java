package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class ContinuationAdapter implements sd {
   public final int kind;
   public final Object target;

   public ContinuationAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object i(Object value, Continuation continuation) {
      switch (this.kind) {
         case 0: {
            ((q6)this.target).accept(value);
            return Unit.INSTANCE;
         }
         case 1: {
            e9 owner = (e9)this.target;
            if (owner.k.x() instanceof pd) {
               return Unit.INSTANCE;
            }
            Object result = e9.g(owner, true, continuation);
            return result == oj.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
         }
         default:
            ((ys)this.target).e = value;
            throw new AbortFlowException(this);
      }
   }
}
