package unnamed;

import kotlinx.coroutines.JobSupport;

/** Stand-in for a DataStore update request (not served here): b is the deferred its caller awaits. */
public final class on {
    public final JobSupport b;

    public on(JobSupport b) {
        this.b = b;
    }
}
