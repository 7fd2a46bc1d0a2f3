package unnamed;

/** Stand-in for the record plugin's amplitude pair (not served here), in dBFS. */
public final class Range {
    public final double current;
    public final double max;

    public Range(double current, double max) {
        this.current = current;
        this.max = max;
    }
}
