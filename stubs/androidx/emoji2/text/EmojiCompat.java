package androidx.emoji2.text;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.os.Handler;
import android.os.Looper;
import android.text.Annotation;
import android.text.Spannable;
import android.text.Spanned;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stand-in for emoji2's EmojiCompat (androidx): its load state and waiting init callbacks; processing
 * marks each emoji code point with an Annotation span keyed "emoji".
 */
public final class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_LOADED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    /** The instance, once set up. */
    public static EmojiCompat sInstance;

    public final ReadWriteLock mInitLock = new ReentrantReadWriteLock();
    /** Init callbacks waiting for the load to end. */
    public final Set<InitCallback> mInitCallbacks = new LinkedHashSet<>();
    public int mLoadState;
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public EmojiCompat(int loadState) {
        this.mLoadState = loadState;
    }

    public static EmojiCompat get() {
        if (sInstance == null) {
            throw new IllegalStateException("EmojiCompat nie jest zainicjowany");
        }
        return sInstance;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public void process(Spannable text, int start, int end) {
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            int next = i + Character.charCount(codePoint);
            if (UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
                text.setSpan(new Annotation("emoji", Integer.toHexString(codePoint)), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }

    /** Told when the load ends. */
    public abstract static class InitCallback {
        public void onInitialized() {
        }
    }

    /** Tells each init callback that the load ended; the callbacks here ignore a failed load, so the throwable is not kept. */
    public static final class ListenerDispatcher implements Runnable {
        public final Collection<InitCallback> initCallbacks;
        public final int loadState;

        public ListenerDispatcher(Collection<InitCallback> initCallbacks, int loadState, Throwable throwable) {
            this.initCallbacks = initCallbacks;
            this.loadState = loadState;
        }

        @Override
        public void run() {
            if (loadState != LOAD_STATE_LOADED) {
                return;
            }
            for (InitCallback callback : initCallbacks) {
                callback.onInitialized();
            }
        }
    }
}
