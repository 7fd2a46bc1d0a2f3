package unnamed;

/** Bytes (source file lengths) written to a share archive. */
public final class ByteCounter {
    public long count;
}
