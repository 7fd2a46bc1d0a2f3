package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Hand-on to kotlinx's FlowCollector (real); i is its emit. */
public interface sd extends FlowCollector<Object> {
    Object i(Object value, Continuation<? super Unit> continuation);

    @Override
    default Object emit(Object value, Continuation<? super Unit> continuation) {
        return i(value, continuation);
    }
}
