package unnamed;

import java.io.Closeable;

public abstract class ClosableResource extends AbstractBase implements Closeable, AutoCloseable {

	static {
		// Touches the base class's shared key so it is initialized first
		AbstractBase.KEY.getClass();
	}
}
