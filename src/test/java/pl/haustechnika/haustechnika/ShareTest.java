/*
 * Tests the share channel: every successful call must open a chooser wrapping a SEND intent whose
 * stream is a FileProvider content uri with read permission granted. The pdf and plik methods
 * share one existing file, while zip packs a plan pdf with its attachments into the cache and
 * shares the archive. Replies are maps with ok, entries, bytes, path and message.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own activity.
     */
    private final Dart dart = Dart.start();

    private File file(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    // The chooser's SEND intent, with its type and content uri.
    private Intent shared(String type) {
        // Consumes the next started activity, so successive calls to shared check successive
        // choosers in order.
        Intent chooser = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    @Test
    public void pdfAndPlikShareTheFileThroughTheFileProvider() throws Exception {
        File pdf = file(dart.activity.getCacheDir(), "plan 1.pdf", "%PDF");
        Map<?, ?> reply = (Map<?, ?>) dart.call("share", "pdf", "path", pdf.getPath()).value;
        // One entry, and bytes is the file length as a Long: 4 for %PDF.
        assertEquals(Map.of("ok", true, "entries", 1, "bytes", 4L, "path", pdf.getAbsolutePath(), "message", "ok"), reply);
        Uri uri = shared("application/pdf").getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the file name is escaped in the uri; the cursor's first two columns give
        // the display name and the size.
        assertEquals("content://pl.haustechnika.haustechnika.fileprovider/cache/plan%201.pdf", uri.toString());
        try (Cursor c = dart.activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("plan 1.pdf", c.getString(0));
            assertEquals(4, c.getLong(1));
        }

        File notes = file(dart.activity.getFilesDir(), "notatki.txt", "abc");
        assertEquals(true, ((Map<?, ?>) dart.call("share", "plik", "path", notes.getPath(), "mime", "text/plain").value).get("ok"));
        assertEquals("notatki.txt", shared("text/plain").getStringExtra(Intent.EXTRA_SUBJECT));

        notes.delete();
        // Once the file is deleted, plik replies with this message, and pdf without a path fails
        // with error code share; neither call starts a chooser.
        assertEquals("plik zniknął z cache", ((Map<?, ?>) dart.call("share", "plik", "path", notes.getPath()).value).get("message"));
        assertEquals("share", dart.call("share", "pdf").code);
        assertNull(shadowOf(dart.activity).getNextStartedActivity());
    }

    @Test
    public void zipPacksThePlanAndItsAttachmentTreeLeavingOutBasePdfs() throws Exception {
        File dir = dart.activity.getFilesDir();
        File plan = file(dir, "plan.pdf", "%PDF");
        file(dir, "zal/a.txt", "aa");
        file(dir, "zal/sub/b.txt", "bbb");
        file(dir, "zal/plan.base.pdf", "x");
        Map<?, ?> reply = (Map<?, ?>) dart.call("share", "zip", "pdfPath", plan.getPath(),
                "attachDir", new File(dir, "zal").getPath(), "name", "Plan B/2").value;
        assertEquals(true, reply.get("ok"));
        // Three entries: plan.pdf plus a.txt and sub/b.txt under zalaczniki, with plan.base.pdf
        // left out; bytes 9 is 4 for %PDF, 2 for aa and 3 for bbb.
        assertEquals(3, reply.get("entries"));
        assertEquals(9L, reply.get("bytes"));
        String path = (String) reply.get("path");
        // The name Plan B/2 has its space and slash turned into underscores and is followed by
        // digits, underscores or dashes, under cache/udostepnij.
        assertTrue(path, path.matches(".*/cache/udostepnij/Plan_B_2_[0-9_-]+\\.zip"));
        Uri uri = shared("application/zip").getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().startsWith("content://pl.haustechnika.haustechnika.fileprovider/cache/udostepnij/Plan_B_2_"));
        Set<String> names = new TreeSet<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        assertEquals(Set.of("plan.pdf", "zalaczniki/a.txt", "zalaczniki/sub/b.txt"), names);
        // With a files list instead of attachDir, both f.txt files still give two entries despite
        // the shared name, three with the plan.
        reply = (Map<?, ?>) dart.call("share", "zip", "pdfPath", plan.getPath(), "files",
                List.of(file(dir, "x/f.txt", "1").getPath(), file(dir, "y/f.txt", "2").getPath())).value;
        assertEquals(List.of(true, 3), List.of(reply.get("ok"), reply.get("entries")));

        String missing = new File(dir, "brak.pdf").getPath();
        reply = (Map<?, ?>) dart.call("share", "zip", "pdfPath", missing).value;
        // A missing plan gives ok false, zero entries and bytes, no path, and the missing path
        // inside the message.
        assertEquals(Map.of("ok", false, "entries", 0, "bytes", 0L, "message", "brak pliku planu: " + missing), reply);
    }
}
