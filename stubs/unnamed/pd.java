package unnamed;

/** Stand-in for DataStore's final (closed) cache state (not served here). */
public final class pd {}
