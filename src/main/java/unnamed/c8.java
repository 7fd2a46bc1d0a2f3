/*
 * wz subclass carrying a value and an index; code goes to wz.
 */
package unnamed;

public final class c8 extends wz {
    public final Object value;
    public final int index;

    public c8(Object value, int index, int code) {
        super(code);
        this.value = value;
        this.index = index;
    }
}
