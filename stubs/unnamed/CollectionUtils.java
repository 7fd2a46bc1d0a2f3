// Hand-on to kotlin-stdlib (kotlin.collections.CollectionsKt.collectionSizeOrDefault).
package unnamed;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    // The capacity for a list mapped from items: their size, or 10 when it is unknown.
    public static int toList(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
