/*
 * Wraps WindowInsets in an implementation chosen by SDK level when constructed; the no-argument
 * constructor uses the base implementation. Equality and hashing delegate to that implementation.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

import java.util.Objects;

public final class InsetsCompat {
   public final InsetsCompatImpl mInsets;

   static {
      // loads the implementation class matching the SDK level
      int sdk = Build.VERSION.SDK_INT;
      // The thresholds here differ from the constructor's, so SDK 35 reads InsetsCompatImpl34's
      // constant.
      if (sdk >= 34) {
         int consumed = InsetsCompatImpl34.CONSUMED;
      } else if (sdk >= 30) {
         int consumed = InsetsCompatImpl30.CONSUMED;
      } else {
         int consumed = InsetsCompatImpl.CONSUMED;
      }
   }

   public InsetsCompat(WindowInsets w) {
      // Checked from the highest level down, so each device gets the newest class its level
      // allows, e.g. SDK 32 gets InsetsCompatImpl31 and SDK 27 gets InsetsCompatImpl20.
      if (Build.VERSION.SDK_INT >= 35) {
         this.mInsets = new InsetsCompatImpl35(this, w);
      } else if (Build.VERSION.SDK_INT >= 34) {
         this.mInsets = new InsetsCompatImpl34(this, w);
      } else if (Build.VERSION.SDK_INT >= 31) {
         this.mInsets = new InsetsCompatImpl31(this, w);
      } else if (Build.VERSION.SDK_INT >= 30) {
         this.mInsets = new InsetsCompatImpl30(this, w);
      } else if (Build.VERSION.SDK_INT >= 29) {
         this.mInsets = new InsetsCompatImpl29(this, w);
      } else if (Build.VERSION.SDK_INT >= 28) {
         this.mInsets = new InsetsCompatImpl28(this, w);
      } else {
         this.mInsets = new InsetsCompatImpl20(this, w);
      }
   }

   public InsetsCompat() {
      this.mInsets = new InsetsCompatImpl(this);
   }

   public static InsetsCompat toCompat(WindowInsets value) {
      // A null argument throws NullPointerException here instead of reaching the constructor.
      return new InsetsCompat(Objects.requireNonNull(value));
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         // Two wrappers are equal when their implementations are equal by Objects.equals.
         return o instanceof InsetsCompat other ? Objects.equals(this.mInsets, other.mInsets) : false;
      }
   }

   @Override
   public int hashCode() {
      return this.mInsets == null ? 0 : this.mInsets.hashCode();
   }
}
