// Hand-on to kotlin-stdlib (kotlin.jvm.internal.Intrinsics, kotlin.io.ByteStreamsKt, kotlin.collections.CollectionsKt).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    private NullChecks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static long copyTo(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }

    public static long copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return copyTo(in, out, bufferSize);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return ByteStreamsKt.readBytes(in);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
