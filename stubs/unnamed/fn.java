// Hand-on to kotlin-stdlib (kotlin.collections.MapsKt.mapOf): a LinkedHashMap built from pairs, in order.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class fn {
    private fn() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> i0(ep<? extends K, ? extends V>... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(MapHelpers.mapCapacity(pairs.length));
        MapHelpers.putAll(map, pairs);
        return map;
    }
}
