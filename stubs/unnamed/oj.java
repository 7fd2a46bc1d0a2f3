// Hand-on to kotlin-stdlib (kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED).
package unnamed;

public final class oj {
    private oj() {
    }

    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
    }
}
