package unnamed;

/** Stand-in for the library call CombineOp's kind 8 makes on a non-null accumulator (not served here). */
public final class y {
    public static void a() {}
}
