package unnamed;

/** Declaration only: a provider of a Delegate (library internal, not served here). */
public interface DelegateProvider {
    boolean isEnabled();

    Delegate getDelegate();
}
