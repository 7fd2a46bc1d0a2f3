package unnamed;

import java.util.List;

/** Stand-in for emoji2's EmojiCompat.ListenerDispatcher (androidx): tells each init callback the load ended. */
public final class oa implements Runnable {
    public final List<bb> callbacks;
    public final int state;

    /** The edit text's callback ignores a failed load, so the throwable is not kept. */
    public oa(List<bb> callbacks, int state, Throwable throwable) {
        this.callbacks = callbacks;
        this.state = state;
    }

    @Override
    public void run() {
        if (state != 1) {
            return;
        }
        for (bb callback : callbacks) {
            callback.onInitialized();
        }
    }
}
