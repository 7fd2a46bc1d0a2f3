/*
 * Disposable handle that can be cancelled with a cause and reports its parent JobSupport.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobSupport;

public interface CancellableScope extends DisposableHandle {
   boolean cancelWith(Throwable cause);

   JobSupport getParent();
}
