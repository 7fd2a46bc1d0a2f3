package unnamed;

/** Declaration only: the base of ClosableResource and its shared key (library internal, not served here). */
public abstract class AbstractBase {
    public static final Object KEY = new Object();
}
