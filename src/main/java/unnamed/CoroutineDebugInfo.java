/*
 * Runs one-time static setup on class load: builds an artificial stack frame from the current code
 * location and resolves two class names, falling back to fixed literal names when a lookup throws.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineDebugInfo {

    public static final int debugLevel = 0;

    static {
        Throwable e = new Exception();
        String simpleName = StackFrameMarker.class.getSimpleName();
        StackTraceElement element = e.getStackTrace()[0];
        // artificial frame built from the current position; the result is not kept
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object baseName;
        // A failed lookup is wrapped as a Result.Failure by createFailure, and the instanceof
        // check below then swaps in the literal name instead of the exception.
        try {
            baseName = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable e1) {
            baseName = ResultKt.createFailure(e1);
        }
        String baseContinuationName = (String) (baseName instanceof Result.Failure
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseName);
        Object ownName;
        try {
            ownName = CoroutineDebugInfo.class.getCanonicalName();
        } catch (Throwable e1) {
            ownName = ResultKt.createFailure(e1);
        }
        String recoveryClassName = (String) (ownName instanceof Result.Failure
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : ownName);
    }
}
