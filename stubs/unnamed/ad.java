package unnamed;

/** Declaration only: the DataStore value SuspendDelegateD holds across a suspension (not served here). */
public interface ad {}
