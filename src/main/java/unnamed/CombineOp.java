package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class CombineOp implements eh {
   public final int kind;

   public CombineOp(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object e(Object obj, Object element) {
      switch (this.kind) {
         case 0: {
            // Joins with ", ": "" then A gives "A", then B gives "A, B".
            String acc = (String)obj;
            z6 item = (z6)element;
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
            b7 acc2 = (b7)obj;
            z6 element2 = (z6)element;
            b7 combined = element2;
            // Removes any entry with the element's key, then re-adds the element so the entry
            // under z0.h, if present, stays last. If only fb.e remains, the element alone is
            // returned.
            b7 remaining = acc2.j(element2.getKey());
            if (remaining != fb.e) {
               z0 key = z0.h;
               d7 referenceElement = (d7) remaining.e(key);
               if (referenceElement == null) {
                  combined = new d6(remaining, element2);
               } else {
                  b7 withoutReference = remaining.j(key);
                  if (withoutReference == fb.e) {
                     combined = new d6(element2, referenceElement);
                  } else {
                     combined = new d6(new d6(withoutReference, element2), referenceElement);
                  }
               }
            }
            return combined;
         }
         case 2: {
            // Returns the accumulator unchanged; the element is ignored.
            boolean flag = (Boolean) obj;
            return flag;
         }
         case 3: {
           return ((b7) obj).d((z6) element);
         }
         case 4: {
           return ((b7) obj).d((z6) element);
         }
         case 5: {
            on state = (on)obj;
            Throwable caughtThrowable = (Throwable)element;
            ck deferred = state.b;
            // A null cause is replaced by a CancellationException, so state.b always receives a
            // non-null cause.
            Throwable cause = caughtThrowable == null
                  ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                  : caughtThrowable;
            deferred.G(new i6(cause, false));
            return Unit.INSTANCE;
         }
         case 6: {
            // Counts elements: each call adds one to the running total.
            int count = (Integer)obj;
            return count + 1;
         }
         case 7: {
            return obj;
         }
         case 8: {
            // Always yields null; y.a() runs only for a non-null accumulator.
            if (obj != null) {
               y.a();
            }
            return null;
         }
         default:
            return (l10) obj;
      }
   }
}
