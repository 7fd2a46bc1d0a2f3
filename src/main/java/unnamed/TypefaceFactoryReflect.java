package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFactoryReflect extends b20 {
   @Override
   public final Typeface k0(Object fontFamily) {
      try {
         Object familyArray = Array.newInstance(n, 1);
         Array.set(familyArray, 0, fontFamily);
         return (Typeface)t.invoke(null, familyArray, "sans-serif", -1, -1);
      } catch (IllegalAccessException | InvocationTargetException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public final Method n0(Class clazz) throws NoSuchMethodException {
      Class<?> familyArrayClass = Array.newInstance(clazz, 1).getClass();
      Method m =
         Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", familyArrayClass, String.class, int.class, int.class);
      m.setAccessible(true);
      return m;
   }
}
