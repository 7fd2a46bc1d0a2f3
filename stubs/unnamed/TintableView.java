package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for an appcompat view with a tintable background (androidx, not served here). */
public class TintableView extends View {
    public TintableView(Context context) {
        super(context);
    }
}
