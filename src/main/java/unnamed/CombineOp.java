/*
 * One Function2 object whose behaviour is fixed by kind at construction, and invoke switches on
 * it. Kinds 0, 1, 3 and 4 fold coroutine context elements by joining their texts, merging an
 * element into a context, or adding it with plus. Kind 5 completes a JobSupport held by the first
 * argument with an exception. The remaining kinds ignore the second argument.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupport;

public final class CombineOp implements Function2<Object, Object, Object> {
   /**
    * Selects the case in invoke; values outside 0 to 8 take the default cast.
    */
   public final int kind;

   public CombineOp(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object obj, Object element) {
      switch (this.kind) {
         case 0: {
            String acc = (String)obj;
            Element item = (Element)element;
            // An empty accumulator means no element yet, so no separator is added: folding A then
            // B from "" gives "A", then "A, B".
            if (acc.length() == 0) {
                return item.toString();
            }
            StringBuilder builder = new StringBuilder();
            builder.append(acc);
            builder.append(", ");
            builder.append(item);
            return builder.toString();
         }
         case 1: {
            CoroutineContext acc2 = (CoroutineContext)obj;
            Element element2 = (Element)element;
            CoroutineContext combined = element2;
            // Removes any entry with the element's key, then re-adds the element so the entry
            // under ContinuationInterceptor.Key, if present, stays last. If only the empty context
            // remains, the element alone is returned.
            CoroutineContext remaining = acc2.minusKey(element2.getKey());
            if (remaining != EmptyCoroutineContext.INSTANCE) {
               ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
               ContinuationInterceptor referenceElement = remaining.get(key);
               if (referenceElement == null) {
                  combined = new CombinedContext(remaining, element2);
               } else {
                  CoroutineContext withoutReference = remaining.minusKey(key);
                  if (withoutReference == EmptyCoroutineContext.INSTANCE) {
                     combined = new CombinedContext(element2, referenceElement);
                  } else {
                     combined = new CombinedContext(new CombinedContext(withoutReference, element2), referenceElement);
                  }
               }
            }
            return combined;
         }
         case 2: {
            // Unboxing throws NullPointerException when obj is null; element is ignored.
            boolean flag = (Boolean) obj;
            return flag;
         }
         case 3: {
           return ((CoroutineContext) obj).plus((Element) element);
         }
         case 4: {
           return ((CoroutineContext) obj).plus((Element) element);
         }
         case 5: {
            on state = (on)obj;
            Throwable caughtThrowable = (Throwable)element;
            JobSupport deferred = state.b;
            // With no throwable given, a CancellationException with a fixed message becomes the
            // cause.
            Throwable cause = caughtThrowable == null
                  ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                  : caughtThrowable;
            // The deferred gets a CompletedExceptionally state, with false passed as its handled
            // flag.
            deferred.makeCompleting$kotlinx_coroutines_core(new CompletedExceptionally(cause, false));
            return Unit.INSTANCE;
         }
         case 6: {
            int count = (Integer)obj;
            // Counts calls: each one adds 1 to the accumulator, e.g. 0 gives 1.
            return count + 1;
         }
         case 7: {
            return obj;
         }
         case 8: {
            if (obj != null) {
               y.a();
            }
            // Returns null for every input; y.a() runs only for a non-null obj.
            return null;
         }
         default:
            // Any other kind returns obj cast to l10, throwing ClassCastException for other types.
            return (l10) obj;
      }
   }
}
