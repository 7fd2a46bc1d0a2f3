// Hand-on to kotlin-stdlib (kotlin.text.Charsets.UTF_8).
package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class a5 {
    public static final Charset a = Charsets.UTF_8;

    private a5() {
    }
}
