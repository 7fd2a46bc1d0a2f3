// Hand-on to kotlin-stdlib (kotlin.Pair): the same pair as ep under another name.
package unnamed;

public final class MapEntry<K, V> extends ep<K, V> {
    public MapEntry(K key, V value) {
        super(key, value);
    }
}
