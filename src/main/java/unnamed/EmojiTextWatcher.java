package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiTextWatcher implements TextWatcher {
    public boolean enabled;
    public bb watcher;
    public final r1 view;

    public EmojiTextWatcher(r1 editText) {
        this.view = editText;
        this.enabled = true;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Skipped in the layout editor, when disabled, when ra.j is null, for non-Spannable text,
        // and when fewer characters are inserted than removed, e.g. pure deletions.
        if (this.view.isInEditMode() || !this.enabled || ra.j == null || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int type = ra.a().b();
        if (type == 1) {
            // Only the changed range is passed: start 5 and count 3 cover 5 to 8.
            ra.a().e((Spannable) charSequence, start, count + start);
            return;
        }
        if (type == 0 || type == 3) {
            ra emoji2 = ra.a();
            // The watcher is created once and reused for later changes.
            if (this.watcher == null) {
                this.watcher = new bb(this.view);
            }
            Intrinsics.checkNotNull(this.watcher, "initCallback cannot be null");
            Object rwLock = emoji2.a;

            ReadWriteLock writerLocks = (ReadWriteLock) rwLock;
            // Under the write lock: with state c other than 1 or 2 the watcher is queued in b;
            // otherwise it is posted at once with the current state. The finally releases the lock
            // on the early return too.
            writerLocks.writeLock().lock();
            try {
                if (emoji2.c != 1) {
                    if (emoji2.c != 2) {
                        emoji2.b.add(this.watcher);
                        return;
                    }
                }
                List list = Arrays.asList(new bb[] {this.watcher});
                emoji2.d.post(new oa(list, emoji2.c, null));
            } finally {
                ((ReadWriteLock) emoji2.a).writeLock().unlock();
            }
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Acts only for state 1 and an attached view. The whole text is passed, then the earlier
     * selection is reapplied; if only one end is valid, a cursor is placed there.
     */
    public static void processEditText(EditText editText, int emojiCompatState) {
        if (emojiCompatState != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        ra compat = ra.a();
        // A null Editable counts as length 0.
        int length = editableText == null ? 0 : editableText.length();
        compat.e(editableText, 0, length);
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }
}
