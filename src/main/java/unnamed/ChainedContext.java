/*
 * Immutable link holding a left a7 and one ah element, both final.
 */
package unnamed;

public final class ChainedContext implements a7 {
   public final ah element;
   public final a7 left;

   public ChainedContext(a7 left, ah element) {
      this.element = element;
      this.left = left;
   }
}
