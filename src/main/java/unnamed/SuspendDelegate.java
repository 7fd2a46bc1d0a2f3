package unnamed;

public final class SuspendDelegate extends x6 {
   public ws L$0;
   public Object result;
   public int label;
   public final e9 this$0;

   public SuspendDelegate(e9 thisref, x6 continuation) {
      super(continuation);
      this.this$0 = thisref;
   }

   @Override
   public final Object n(Object result) {
      this.result = result;
      // Sets the sign bit of label before re-entering k with this object as continuation.
      this.label |= -2147483648;
      return this.this$0.k(null, false, this);
   }
}
