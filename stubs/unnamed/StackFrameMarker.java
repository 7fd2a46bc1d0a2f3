package unnamed;

/** Declaration only: the class whose simple name names CoroutineDebugInfo's artificial stack frame (kotlinx internal). */
public final class StackFrameMarker {}
