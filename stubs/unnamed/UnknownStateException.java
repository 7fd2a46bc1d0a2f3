package unnamed;

/** Stand-in for the record plugin's "no branch for this state" error (not served here): Kotlin's own. */
public final class UnknownStateException extends kotlin.NoWhenBranchMatchedException {
}
