package unnamed;

import java.util.function.Consumer;

/** Stand-in for the consumer a flow's values are handed to. */
public interface q6 extends Consumer<Object> {}
