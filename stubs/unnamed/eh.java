package unnamed;

import kotlin.jvm.functions.Function2;

/** Hand-on to kotlin's Function2 (real); e is its invoke. */
public interface eh extends Function2<Object, Object, Object> {
    Object e(Object obj, Object element);

    @Override
    default Object invoke(Object obj, Object element) {
        return e(obj, element);
    }
}
