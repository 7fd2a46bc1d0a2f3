package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Stand-in for appcompat's ResourceManagerInternal (androidx, not served here): the shared tinter. */
public final class TintManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    /** Created by initInstance(); callers guard it with the class lock. */
    public static TintManager instance;

    public static void initInstance() {
        instance = new TintManager();
    }

    /** Colour filter from the list's colour for the state (mode defaults to SRC_IN); cleared when nothing is set. */
    public static void tintDrawable(Drawable drawable, TintInfo info, int[] state) {
        if (info.hasTintList || info.hasTintMode) {
            PorterDuff.Mode mode = info.hasTintMode ? info.tintMode : DEFAULT_MODE;
            if (info.hasTintList && info.tintList != null && mode != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(info.tintList.getColorForState(state, Color.TRANSPARENT), mode));
            } else {
                drawable.setColorFilter(null);
            }
        } else {
            drawable.clearColorFilter();
        }
    }
}
