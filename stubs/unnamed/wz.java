package unnamed;

/** Declaration only: the coded base of c8 (library internal, not served here). */
public abstract class wz {
    public final int code;

    public wz(int code) {
        this.code = code;
    }
}
