package unnamed;

import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx core's reflective TypefaceCompat base (not served here): looks up the hidden
 * FontFamily class and, through the subclass, the Typeface factory method that takes it.
 */
public abstract class b20 {
    /** android.graphics.FontFamily, or null when the hidden API is missing. */
    public final Class n;

    /** The method n0(n) found, or null. */
    public final Method t;

    public b20() {
        Class family;
        Method method;
        try {
            family = Class.forName("android.graphics.FontFamily");
            method = n0(family);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("TypefaceCompat", "Brak ukrytego API czcionek: " + e);
            family = null;
            method = null;
        }
        this.n = family;
        this.t = method;
    }

    /** A Typeface from one FontFamily. */
    public abstract Typeface k0(Object fontFamily);

    /** The factory method that takes an array of the given FontFamily class. */
    public abstract Method n0(Class clazz) throws NoSuchMethodException;
}
