package unnamed;

/** Stand-in for the record plugin's recording state (not served here). */
public enum RecordState {
    RECORD, PAUSE, STOP
}
