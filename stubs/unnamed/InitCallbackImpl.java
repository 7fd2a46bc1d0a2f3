package unnamed;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/** Stand-in for emoji2's EmojiTextWatcher.InitCallbackImpl (androidx): processes the edit text once loaded. */
public final class InitCallbackImpl extends EmojiCompat.InitCallback {
    public final EditText view;

    public InitCallbackImpl(EditText view) {
        this.view = view;
    }

    @Override
    public void onInitialized() {
        EmojiTextWatcher.processEditText(view, EmojiCompat.LOAD_STATE_LOADED);
    }
}
