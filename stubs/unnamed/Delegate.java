package unnamed;

/** Declaration only: what a DelegateProvider hands out (library internal, not served here). */
public interface Delegate {}
