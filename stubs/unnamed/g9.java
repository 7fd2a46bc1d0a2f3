// Hand-on to kotlin-stdlib (kotlin.jvm.internal.Intrinsics.checkNotNull, kotlin.io.CloseableKt.closeFinally).
package unnamed;

import java.io.Closeable;

import kotlin.jvm.internal.Intrinsics;

public final class g9 {
    private g9() {
    }

    public static void e(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void f(Closeable closeable, Throwable cause) {
        Closeables.closeFinally(closeable, cause);
    }
}
