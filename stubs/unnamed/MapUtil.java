// Hand-on to kotlin-stdlib (kotlin.collections.MapsKt.mapOf); see fn.i0.
package unnamed;

import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(MapEntry<? extends K, ? extends V>... pairs) {
        return fn.i0(pairs);
    }
}
