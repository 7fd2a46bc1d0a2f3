/*
 * Runs on whatever thread executes it. It asks the activity's locationHelper for the tagged
 * metadata and posts the single reply back to the UI thread, where a Flutter Result is answered.
 * Any exception turns into a "geo" error, never an uncaught failure on the worker.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import pl.haustechnika.haustechnika.MainActivity;

/** Tags a photo with the location and texts off the UI thread and replies the result map on the UI thread. */
public final class PhotoTagTask implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final long timeoutMs;
    public final long allowStaleMs;
    public final String software;
    public final String subject;
    public final String comment;
    public final MethodChannel.Result result;

    public PhotoTagTask(MainActivity activity, String path, long timeoutMs, long allowStaleMs,
                        String software, String subject, String comment, MethodChannel.Result result) {
        this.activity = activity;
        this.path = path;
        this.timeoutMs = timeoutMs;
        this.allowStaleMs = allowStaleMs;
        this.software = software;
        this.subject = subject;
        this.comment = comment;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // A blocking call with every argument passed through unchanged; it must not run on the
            // UI thread.
            Map<String, Object> tags = activity.locationHelper.getLocationMetadata(
                    path, timeoutMs, allowStaleMs, software, subject, comment);
            activity.runOnUiThread(() -> result.success(tags));
        } catch (Exception e) {
            // Some exceptions carry no message, so toString keeps at least the exception type in
            // the reply.
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            activity.runOnUiThread(() -> result.error("geo", message, null));
        }
    }
}
