package unnamed;

import android.content.Intent;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for emoji2's background font load (androidx): looks for the emoji font provider as
 * DefaultEmojiCompatConfig does, tells the callback and ends the executor.
 */
public final class BackgroundLoadTask implements Runnable {
    public final ImagePickerHelper helper;
    public final InitParams params;
    public final ThreadPoolExecutor executor;

    /** kind: only 0, the font load, is used. */
    public BackgroundLoadTask(ImagePickerHelper helper, InitParams params, ThreadPoolExecutor executor, int kind) {
        this.helper = helper;
        this.params = params;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            if (helper.context.getPackageManager()
                    .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).isEmpty()) {
                throw new IllegalStateException("Brak dostawcy czcionki emoji na tym urządzeniu");
            }
            params.loaded();
        } catch (Throwable e) {
            params.failed(e);
        } finally {
            executor.shutdown();
        }
    }
}
