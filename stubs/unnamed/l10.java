package unnamed;

/** Stand-in for the accumulator type of CombineOp's default kind (not served here). */
public interface l10 {}
