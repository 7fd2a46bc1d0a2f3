// Hand-on to kotlin-stdlib (kotlin.collections.MapsKt: mapOf, putAll, mapCapacity).
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapHelpers {
    private MapHelpers() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(MapEntry<? extends K, ? extends V>... pairs) {
        return fn.i0(pairs);
    }

    public static <K, V> void putAll(Map<? super K, ? super V> map, ep<? extends K, ? extends V>[] pairs) {
        for (ep<? extends K, ? extends V> pair : pairs) {
            map.put(pair.e, pair.f);
        }
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static int capacityFor(int expectedSize) {
        return mapCapacity(expectedSize);
    }
}
