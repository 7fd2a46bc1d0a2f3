package androidx.core.graphics;

import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx core's reflective TypefaceCompat base (not served here): looks up the hidden
 * FontFamily class and, through the subclass, the Typeface factory method that takes it.
 */
public abstract class TypefaceCompatApi26Impl {
    /** android.graphics.FontFamily, or null when the hidden API is missing. */
    public final Class mFontFamily;

    /** The method obtainCreateFromFamiliesWithDefaultMethod(mFontFamily) found, or null. */
    public final Method mCreateFromFamiliesWithDefault;

    public TypefaceCompatApi26Impl() {
        Class family;
        Method method;
        try {
            family = Class.forName("android.graphics.FontFamily");
            method = obtainCreateFromFamiliesWithDefaultMethod(family);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("TypefaceCompat", "Brak ukrytego API czcionek: " + e);
            family = null;
            method = null;
        }
        this.mFontFamily = family;
        this.mCreateFromFamiliesWithDefault = method;
    }

    /** A Typeface from one FontFamily. */
    public abstract Typeface createFromFamiliesWithDefault(Object fontFamily);

    /** The factory method that takes an array of the given FontFamily class. */
    public abstract Method obtainCreateFromFamiliesWithDefaultMethod(Class clazz) throws NoSuchMethodException;
}
