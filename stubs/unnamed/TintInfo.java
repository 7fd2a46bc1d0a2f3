package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/** Stand-in for appcompat's TintInfo (androidx, not served here): a tint list and mode, each with a set flag. */
public final class TintInfo {
    public ColorStateList tintList;
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;
}
