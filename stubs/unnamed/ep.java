// Hand-on to kotlin-stdlib (kotlin.Pair): a pair whose first and second are e and f.
package unnamed;

public class ep<A, B> {
    public final A e;
    public final B f;

    public ep(A e, B f) {
        this.e = e;
        this.f = f;
    }
}
