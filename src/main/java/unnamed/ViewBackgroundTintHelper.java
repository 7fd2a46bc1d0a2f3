/*
 * Keeps tint settings for a view's background and applies them through the shared TintManager.
 * setBackgroundTintList stores or clears the internal tint and then calls applyBackgroundTint,
 * which picks which TintInfo to apply to the current background drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class ViewBackgroundTintHelper {
    public final TintableView view;

    public final TintManager tintManager;

    public int backgroundResId = -1;

    /**
     * Tint set through setBackgroundTintList; null after it is cleared.
     */
    public TintInfo internalTint;

    public TintInfo backgroundTint;

    /**
     * Reused holder for the view's own tint list and mode, refilled on each apply.
     */
    public TintInfo tintInfo;

    public ViewBackgroundTintHelper(TintableView tintableView) {
        this.view = tintableView;
        PorterDuff.Mode defaultMode = TintManager.DEFAULT_MODE;
        TintManager manager;
        // Locking on TintManager.class keeps two helpers created at the same time from both
        // initializing the shared instance.
        synchronized (TintManager.class) {
            if (TintManager.instance == null) {
                TintManager.initInstance();
            }
            manager = TintManager.instance;
        }
        this.tintManager = manager;
    }

    public final void applyBackgroundTint() {
        Drawable background = this.view.getBackground();
        // Nothing happens when the view has no background.
        if (background != null) {
            if (this.internalTint != null) {
                if (this.tintInfo == null) {
                    this.tintInfo = new TintInfo();
                }
                TintInfo tintInfo2 = this.tintInfo;
                // The holder is cleared first so a tint list or mode from an earlier call does not
                // stick after the view stops reporting one.
                tintInfo2.tintList = null;
                tintInfo2.hasTintList = false;
                tintInfo2.tintMode = null;
                tintInfo2.hasTintMode = false;
                int apiLevel = ViewSupport.apiLevel;
                ColorStateList backgroundTintList = this.view.getBackgroundTintList();
                if (backgroundTintList != null) {
                    tintInfo2.hasTintList = true;
                    tintInfo2.tintList = backgroundTintList;
                }
                PorterDuff.Mode backgroundTintMode = this.view.getBackgroundTintMode();
                if (backgroundTintMode != null) {
                    tintInfo2.hasTintMode = true;
                    tintInfo2.tintMode = backgroundTintMode;
                }
                // The view's own values win only while an internal tint is set and the view
                // reports a list or a mode; otherwise backgroundTint is used, and internalTint
                // comes last.
                if (tintInfo2.hasTintList || tintInfo2.hasTintMode) {
                    TintManager.tintDrawable(background, tintInfo2, this.view.getDrawableState());
                    return;
                }
            }

            TintInfo tintInfo = this.backgroundTint;
            if (tintInfo != null) {
                TintManager.tintDrawable(background, tintInfo, this.view.getDrawableState());
            } else {
                TintInfo tintInfo3 = this.internalTint;
                if (tintInfo3 != null) {
                    TintManager.tintDrawable(background, tintInfo3, this.view.getDrawableState());
                }
            }
        }
    }

    public final void setBackgroundTintList(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.internalTint == null) {
                this.internalTint = new TintInfo();
            }
            TintInfo tintInfo = this.internalTint;
            tintInfo.tintList = colorStateList;
            tintInfo.hasTintList = true;
        } else {
            this.internalTint = null;
        }
        applyBackgroundTint();
    }
}
