/*
 * Builds the archive on the worker thread with PlanShareUtils.createShareArchive. It then does
 * everything else on the UI thread: starts the share and sends exactly one success reply. Every
 * outcome is a map with "ok", "entries", "bytes" and "message", plus "path" whenever an archive
 * file exists, so the Dart side never gets an error for a failed pack or share.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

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
        // Packing touches the disk and can be long, so it stays off the UI thread.
        ShareResult archive = PlanShareUtils.createShareArchive(activity, pdfPath, attachDir, name, files);
        activity.runOnUiThread(() -> {
            // A null file means packing failed. The reply carries createShareArchive's message and
            // zero counts, with no path.
            if (archive.file == null) {
                result.success(MapsKt.mapOf(
                    new Pair("ok", false),
                    new Pair("entries", 0),
                    new Pair("bytes", 0L),
                    new Pair("message", archive.message)
                ));
                return;
            }
            Map reply;
            try {
                // Starts the share from the UI thread. Any exception it throws is caught below.
                PlanShareUtils.shareZip(activity, archive.file);
                reply = MapsKt.mapOf(
                    new Pair("ok", true),
                    new Pair("entries", archive.entries),
                    new Pair("bytes", archive.bytes),
                    new Pair("path", archive.file.getAbsolutePath()),
                    new Pair("message", archive.message)
                );
            } catch (Exception e) {
                // As the pdf and plik calls: a failed share is a reply, not an error.
                reply = MapsKt.mapOf(
                    new Pair("ok", false),
                    new Pair("entries", 0),
                    new Pair("bytes", 0L),
                    new Pair("path", archive.file.getAbsolutePath()),
                    new Pair("message", e.getMessage() != null ? e.getMessage() : "?")
                );
            }
            result.success(reply);
        });
    }
}
