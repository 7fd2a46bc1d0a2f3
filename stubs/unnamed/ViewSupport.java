package unnamed;

import android.os.Build;

/** Stand-in for androidx's SDK level check (not served here). */
public final class ViewSupport {
    public static final int apiLevel = Build.VERSION.SDK_INT;
}
