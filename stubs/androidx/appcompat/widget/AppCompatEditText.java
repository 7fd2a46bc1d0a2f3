/*
 * Plain EditText, without appcompat's tinting and emoji handling.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

/** Stand-in for appcompat's AppCompatEditText (androidx). */
public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
