package unnamed;

/** Declaration only: the value ResumeContinuation holds across a suspension (not served here). */
public interface PendingState {}
