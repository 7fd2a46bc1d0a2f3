package unnamed;

import java.util.LinkedHashMap;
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
    public final go result;

    public ZipShareTask(MainActivity activity, String pdfPath, String attachDir, String name, List files, go result) {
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
            Map<String, Object> reply = new LinkedHashMap<>();
            if (archive.file == null) {
                reply.put("ok", false);
                reply.put("entries", 0);
                reply.put("bytes", 0L);
                reply.put("message", archive.message);
                result.c(reply);
                return;
            }
            try {
                PlanShareUtils.shareZip(activity, archive.file);
                reply.put("ok", true);
                reply.put("entries", archive.entries);
                reply.put("bytes", archive.bytes);
                reply.put("path", archive.file.getAbsolutePath());
                reply.put("message", archive.message);
            } catch (Exception e) {
                // As the pdf and plik calls: a failed share is a reply, not an error.
                reply.put("ok", false);
                reply.put("entries", 0);
                reply.put("bytes", 0L);
                reply.put("path", archive.file.getAbsolutePath());
                reply.put("message", e.getMessage() != null ? e.getMessage() : "?");
            }
            result.c(reply);
        });
    }
}
