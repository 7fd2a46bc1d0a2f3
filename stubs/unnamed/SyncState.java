package unnamed;

/** Stand-in for androidx concurrent-futures' listener marker (not served here). */
public enum SyncState {
    TERMINAL
}
