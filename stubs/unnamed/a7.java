package unnamed;

/** Declaration only: the chain ChainedContext extends (library internal, not served here). */
public interface a7 {}
