package unnamed;

public final class ChainedContext implements a7 {
   public final ah element;
   public final a7 left;

   public ChainedContext(a7 left, ah element) {
      this.element = element;
      // A nested ChainedContext is bypassed: its left is kept, its element is not.
      this.left = left instanceof ChainedContext cc ? cc.left : left;
   }
}
