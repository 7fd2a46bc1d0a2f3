/*
 * Drives EmojiTextWatcher on an AppCompatEditText, with a fresh EmojiCompat installed as the
 * static instance before each test. Results are read as Annotation spans through marks. One test
 * covers onTextChanged when disabled, after loading and while loading is pending. The other holds
 * the init lock to force a load that ends during callback registration, then checks the posted
 * work on the main looper.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.*;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.emoji2.text.EmojiCompat;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextWatcherTest {
    /**
     * One emoji written as a surrogate pair, two chars long. In SMILE + "a" + SMILE the emojis sit
     * at 0-2 and 3-5.
     */
    private static final String SMILE = "\uD83D\uDE00";
    private AppCompatEditText view;
    private EmojiTextWatcher watcher;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new AppCompatEditText(activity);
        activity.setContentView(view);
        watcher = new EmojiTextWatcher(view);
        EmojiCompat.sInstance = new EmojiCompat(1);
    }

    /**
     * Lists each annotation as start-end followed by a space, in getSpans order.
     */
    private static String marks(Spanned text) {
        StringBuilder out = new StringBuilder();
        for (Annotation a : text.getSpans(0, text.length(), Annotation.class)) {
            out.append(text.getSpanStart(a)).append('-').append(text.getSpanEnd(a)).append(' ');
        }
        return out.toString();
    }

    @Test
    public void processesTheChangedRangeWhenLoadedAndQueuesWhileLoading() {
        SpannableStringBuilder text = new SpannableStringBuilder(SMILE + "a" + SMILE);
        watcher.onTextChanged(text, 2, 3, 2);
        watcher.enabled = false;
        // Disabled, the watcher adds no mark. Enabled, the same change from 2 over 3 chars marks
        // only the emoji at 3-5.
        watcher.onTextChanged(text, 2, 0, 3);
        assertEquals("", marks(text));
        watcher.enabled = true;
        watcher.onTextChanged(text, 2, 0, 3);
        assertEquals("3-5 ", marks(text));

        // Load state 2 marks nothing new. Under state 0 the calls register initCallback instead of
        // processing, so it ends up as the only callback held.
        EmojiCompat.sInstance.mLoadState = 2;
        watcher.onTextChanged(text, 0, 0, 5);
        EmojiCompat.sInstance.mLoadState = 0;
        watcher.onTextChanged(text, 0, 0, 5);
        watcher.onTextChanged(text, 0, 0, 5);
        assertEquals("3-5 ", marks(text));
        assertEquals(java.util.Set.of(watcher.initCallback), EmojiCompat.sInstance.mInitCallbacks);
    }

    @Test
    public void postsTheCallbackWhenTheLoadEndsWhileRegisteringAndKeepsTheSelection() throws Exception {
        view.setText("a" + SMILE + "b");
        Selection.setSelection(view.getText(), 1, 4);
        EmojiTextWatcher.processEditText(view, 0);
        EmojiCompat.sInstance.mLoadState = 0;
        // Holding the write lock parks the typing thread on it. Once the thread is queued, the
        // load is set to finished (1) before release, so loading ends while the thread registers.
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) EmojiCompat.sInstance.mInitLock;
        lock.writeLock().lock();
        Thread typing = new Thread(() -> watcher.onTextChanged(new SpannableStringBuilder("a"), 0, 0, 1));
        typing.start();
        while (!lock.hasQueuedThreads()) {
            Thread.yield();
        }
        EmojiCompat.sInstance.mLoadState = 1;
        lock.writeLock().unlock();
        typing.join();
        // No mark is added until the main looper runs the posted work. That work processes the
        // view's text, marking the emoji at 1-3, keeps the 1-4 selection and leaves no callback
        // registered.
        assertEquals("", marks(view.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-3 ", marks(view.getText()));
        assertEquals("1 4", view.getSelectionStart() + " " + view.getSelectionEnd());
        assertTrue(EmojiCompat.sInstance.mInitCallbacks.isEmpty());
    }
}
