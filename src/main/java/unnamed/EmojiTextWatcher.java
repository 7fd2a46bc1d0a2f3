/*
 * Runs EmojiCompat emoji processing on text typed into an AppCompatEditText. Once EmojiCompat has
 * loaded, onTextChanged processes only the inserted range. While it is still loading, a lazily
 * created InitCallbackImpl is queued on EmojiCompat's own callback list under its write lock, or
 * posted to its main handler if loading has already ended. Once loaded, processEditText
 * reprocesses the whole editable of an attached EditText and puts the selection back.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.emoji2.text.EmojiCompat;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiTextWatcher implements TextWatcher {
    /**
     * When false, onTextChanged returns at once.
     */
    public boolean enabled;
    public InitCallbackImpl initCallback;
    public final AppCompatEditText view;

    public EmojiTextWatcher(AppCompatEditText editText) {
        this.view = editText;
        this.enabled = true;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Skipped in the layout editor, when disabled, with no EmojiCompat, for non-Spannable text,
        // and when fewer characters are inserted than removed, e.g. pure deletions.
        if (this.view.isInEditMode() || !this.enabled || EmojiCompat.sInstance == null || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int type = EmojiCompat.get().getLoadState();
        if (type == EmojiCompat.LOAD_STATE_LOADED) {
            // Only the inserted range is processed: start 4 with count 2 covers indexes 4 and 5,
            // the end 6 being exclusive.
            EmojiCompat.get().process((Spannable) charSequence, start, count + start);
            return;
        }
        // Any other state, such as LOAD_STATE_FAILED, leaves the text as it is.
        if (type == EmojiCompat.LOAD_STATE_LOADING || type == EmojiCompat.LOAD_STATE_DEFAULT) {
            EmojiCompat emoji2 = EmojiCompat.get();
            // The init callback is created once and reused for later changes.
            if (this.initCallback == null) {
                this.initCallback = new InitCallbackImpl(this.view);
            }
            Intrinsics.checkNotNull(this.initCallback, "initCallback cannot be null");
            ReadWriteLock writerLocks = emoji2.mInitLock;
            // Under the write lock: while neither loaded nor failed the callback is queued;
            // otherwise it is posted at once with the current state. The finally releases the lock
            // on the early return too.
            writerLocks.writeLock().lock();
            try {
                if (emoji2.mLoadState != EmojiCompat.LOAD_STATE_LOADED) {
                    if (emoji2.mLoadState != EmojiCompat.LOAD_STATE_FAILED) {
                        emoji2.mInitCallbacks.add(this.initCallback);
                        return;
                    }
                }
                // A one-element list, so the dispatcher notifies only this callback, with the
                // current load state.
                List list = Arrays.asList(new InitCallbackImpl[] {this.initCallback});
                emoji2.mMainHandler.post(new EmojiCompat.ListenerDispatcher(list, emoji2.mLoadState, null));
            } finally {
                emoji2.mInitLock.writeLock().unlock();
            }
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    public static void processEditText(EditText editText, int emojiCompatState) {
        // Nothing happens unless EmojiCompat is loaded and the view is non-null and attached to a
        // window.
        if (emojiCompatState != EmojiCompat.LOAD_STATE_LOADED || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        // Read before processing so the selection can be restored afterwards.
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        EmojiCompat compat = EmojiCompat.get();
        // A null editable counts as length 0.
        int length = editableText == null ? 0 : editableText.length();
        compat.process(editableText, 0, length);
        // With both ends known the range is restored; if only one is non-negative the cursor is
        // put there, e.g. start 3 and end -1 give a cursor at 3; with neither, nothing is set.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }
}
