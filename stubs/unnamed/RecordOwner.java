package unnamed;

/** Stand-in for the record plugin's recorder holder (not served here). */
public final class RecordOwner {
    public final RecordController controller;

    public RecordOwner(RecordController controller) {
        this.controller = controller;
    }
}
