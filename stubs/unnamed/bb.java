package unnamed;

import android.widget.EditText;

/** Stand-in for emoji2's EmojiTextWatcher.InitCallbackImpl (androidx): processes the edit text once loaded. */
public final class bb {
    public final EditText view;

    public bb(EditText view) {
        this.view = view;
    }

    public void onInitialized() {
        EmojiTextWatcher.processEditText(view, 1);
    }
}
