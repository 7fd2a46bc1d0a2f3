package unnamed;

/** Number of entries written to a share archive. */
public final class EntryCounter {
    public int count;
}
