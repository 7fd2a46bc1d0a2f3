package unnamed;

import kotlin.Result;

public abstract class CoroutineDebugInfo {

    public static final int debugLevel = 0;

    static {
        // Index 0 of the trace is this static initializer, and its file and line are used for the
        // synthetic frame.
        Throwable e = new Exception();
        String simpleName = StackFrameMarker.class.getSimpleName();
        StackTraceElement element = e.getStackTrace()[0];
        // artificial frame built from the current position; the result is not kept
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object baseName;
        try {
            baseName = Result.constructor_impl(ContinuationCore.class.getCanonicalName());
        } catch (Throwable e1) {
            baseName = Result.constructor_impl(new Result.Failure(e1));
        }
        // If either canonical name cannot be read, a fixed fully qualified name is used instead.
        // Neither resolved name is kept beyond this block.
        String baseContinuationName = (String) (Result.exceptionOrNull_impl(baseName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseName);
        Object ownName;
        try {
            ownName = Result.constructor_impl(CoroutineDebugInfo.class.getCanonicalName());
        } catch (Throwable e1) {
            ownName = Result.constructor_impl(new Result.Failure(e1));
        }
        String recoveryClassName = (String) (Result.exceptionOrNull_impl(ownName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : ownName);
    }
}
