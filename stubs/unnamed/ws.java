package unnamed;

/** Declaration only: the DataStore value SuspendDelegate holds across a suspension (not served here). */
public interface ws {}
