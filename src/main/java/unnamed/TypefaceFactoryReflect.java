/*
 * Looks up Typeface.createFromFamiliesWithDefault by reflection, makes it accessible, and calls it
 * statically with a one-element family array, "sans-serif" and two -1 arguments. Reflection errors
 * are rethrown wrapped in RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFactoryReflect extends TypefaceCompatApi26Impl {
   @Override
   public final Typeface createFromFamiliesWithDefault(Object fontFamily) {
      try {
         // The array type comes from the inherited mFontFamily class, matching the parameter type
         // built in the lookup below.
         Object familyArray = Array.newInstance(mFontFamily, 1);
         Array.set(familyArray, 0, fontFamily);
         return (Typeface)mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);
      } catch (IllegalAccessException | InvocationTargetException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public final Method obtainCreateFromFamiliesWithDefaultMethod(Class clazz) throws NoSuchMethodException {
      Class<?> familyArrayClass = Array.newInstance(clazz, 1).getClass();
      Method m =
         Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", familyArrayClass, String.class, int.class, int.class);
      m.setAccessible(true);
      return m;
   }
}
