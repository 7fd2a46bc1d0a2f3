/*
 * Request hook pair; one also takes a Context and an mr.
 */
package unnamed;

import android.content.Context;

public interface PermissionRequester {
   void onRequest(sf request);

   void requestPermission(Context context, mr action, sf request);
}
