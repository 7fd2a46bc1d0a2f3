package unnamed;

/** Declaration only: the stream type StreamMarker marks (library internal, not served here). */
public interface DataStream {}
