/*
 * Argument error naming the index of a lone surrogate and the total size.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
   public UnpairedSurrogateException(int index, int size) {
      super("Unpaired surrogate at index " + index + " of " + size);
   }
}
