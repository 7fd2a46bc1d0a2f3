package unnamed;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.os.Handler;
import android.os.Looper;
import android.text.Annotation;
import android.text.Spannable;
import android.text.Spanned;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stand-in for emoji2's EmojiCompat (androidx): its load state and waiting init callbacks; processing
 * marks each emoji code point with an Annotation span keyed "emoji".
 */
public final class ra {
    /** The instance, once set up. */
    public static ra j;

    public final ReadWriteLock a = new ReentrantReadWriteLock();
    /** Init callbacks waiting for the load to end. */
    public final Set<bb> b = new LinkedHashSet<>();
    /** Load state: 0 loading, 1 loaded, 2 failed, 3 default. */
    public int c;
    public final Handler d = new Handler(Looper.getMainLooper());

    public ra(int state) {
        this.c = state;
    }

    public static ra a() {
        if (j == null) {
            throw new IllegalStateException("EmojiCompat nie jest zainicjowany");
        }
        return j;
    }

    public int b() {
        return c;
    }

    public void e(Spannable text, int start, int end) {
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            int next = i + Character.charCount(codePoint);
            if (UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
                text.setSpan(new Annotation("emoji", Integer.toHexString(codePoint)), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }
}
