package unnamed;

import java.io.File;

/** What createShareArchive made: the archive (null on failure), its entry and byte counts, a message. */
public final class ShareResult {
    public final File file;
    public final int entries;
    public final long bytes;
    public final String message;

    public ShareResult(File file, int entries, long bytes, String message) {
        this.file = file;
        this.entries = entries;
        this.bytes = bytes;
        this.message = message;
    }
}
