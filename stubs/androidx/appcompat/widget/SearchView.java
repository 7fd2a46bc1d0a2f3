package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for appcompat's SearchView (androidx, not served here): only its query-text focus listener. */
public class SearchView extends LinearLayout {
    public final View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context, View.OnFocusChangeListener onQueryTextFocusChangeListener) {
        super(context);
        this.mOnQueryTextFocusChangeListener = onQueryTextFocusChangeListener;
    }
}
