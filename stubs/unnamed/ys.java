package unnamed;

/** Stand-in for the holder of the value a flow was stopped at. */
public final class ys {
    public Object e;
}
