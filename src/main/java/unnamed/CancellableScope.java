package unnamed;

public interface CancellableScope extends ga {
   /**
    * Cancels with the given cause; the boolean reports the outcome to the caller.
    */
   boolean cancelWith(Throwable cause);

   ck getParent();
}
