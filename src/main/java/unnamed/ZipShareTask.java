package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import pl.haustechnika.haustechnika.MainActivity;

/** Packs a plan and its attachments into a ZIP off the UI thread, then shares it and replies on the UI thread. */
public final class ZipShareTask implements Runnable {
    public final MainActivity activity;
    public final String pdfPath;
    public final String attachDir;
    public final String name;
    public final List files;
    public final MethodChannel.Result result;

    public ZipShareTask(MainActivity activity, String pdfPath, String attachDir, String name, List files, MethodChannel.Result result) {
        this.activity = activity;
        this.pdfPath = pdfPath;
        this.attachDir = attachDir;
        this.name = name;
        this.files = files;
        this.result = result;
    }

    @Override
    public void run() {
        ShareResult archive = PlanShareUtils.createShareArchive(activity, pdfPath, attachDir, name, files);
        activity.runOnUiThread(() -> {
            if (archive.file == null) {
                result.success(fn.i0(
                    new ep("ok", false),
                    new ep("entries", 0),
                    new ep("bytes", 0L),
                    new ep("message", archive.message)
                ));
                return;
            }
            Map reply;
            try {
                PlanShareUtils.shareZip(activity, archive.file);
                reply = fn.i0(
                    new ep("ok", true),
                    new ep("entries", archive.entries),
                    new ep("bytes", archive.bytes),
                    new ep("path", archive.file.getAbsolutePath()),
                    new ep("message", archive.message)
                );
            } catch (Exception e) {
                // As the pdf and plik calls: a failed share is a reply, not an error.
                reply = fn.i0(
                    new ep("ok", false),
                    new ep("entries", 0),
                    new ep("bytes", 0L),
                    new ep("path", archive.file.getAbsolutePath()),
                    new ep("message", e.getMessage() != null ? e.getMessage() : "?")
                );
            }
            result.success(reply);
        });
    }
}
