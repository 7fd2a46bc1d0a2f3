// Hand-on to kotlin-stdlib (Intrinsics.throwUninitializedPropertyAccessException, kotlin.io.ByteStreamsKt.readBytes).
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class gj {
    private gj() {
    }

    public static void I(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static byte[] E(InputStream in) throws IOException {
        return NullChecks.readBytes(in);
    }
}
