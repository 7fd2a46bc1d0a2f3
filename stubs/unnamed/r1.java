package unnamed;

import android.content.Context;
import android.widget.EditText;

/** Stand-in for appcompat's AppCompatEditText (androidx). */
public class r1 extends EditText {
    public r1(Context context) {
        super(context);
    }
}
