package unnamed;

/** Declaration only: the element ChainedContext adds (library internal, not served here). */
public interface ah {}
