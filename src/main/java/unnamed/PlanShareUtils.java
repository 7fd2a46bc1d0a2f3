/*
 * Shares plan files from an Android Activity and packs a plan PDF with its attachments into a ZIP.
 * The share methods turn a file into a content URI through FileProvider and launch a chooser
 * around a SEND intent. createShareArchive writes the archive into a cache subfolder through
 * addFileToZip, which also tallies entries and bytes, and reports the outcome as a ShareResult
 * instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class PlanShareUtils {

    /**
     * Name suffixes that addFileToZip leaves out of any archive, including the plan itself if its
     * name matches.
     */
    public static final List excludedExtensions = NullChecks.listOf(".base.pdf");

    public static void shareZip(Activity activity, File zipFile) {
        activity.getClass();
        zipFile.getClass();
        // The authority is the package name plus ".fileprovider"; getUriForFile throws unless a
        // provider with that authority is declared for the app.
        String str = activity.getPackageName() + ".fileprovider";
        Uri URI = FileProvider.getUriForFile(activity, str, zipFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/zip");
        intent.putExtra("android.intent.extra.STREAM", URI);
        intent.putExtra("android.intent.extra.SUBJECT", zipFile.getName());
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; it is set on the chooser too so the app the
        // user picks can read the URI.
        intent.addFlags(1);
        Intent intent2 = Intent.createChooser(intent, "Udost\u0119pnij plan (ZIP)");
        intent2.addFlags(1);
        activity.startActivity(intent2);
    }

    public static void sharePdf(Activity activity, File pdf) {
        activity.getClass();
        String str = activity.getPackageName() + ".fileprovider";
        Uri URI = FileProvider.getUriForFile(activity, str, pdf);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.STREAM", URI);
        intent.putExtra("android.intent.extra.SUBJECT", pdf.getName());
        intent.addFlags(1);
        Intent intent2 = Intent.createChooser(intent, "Udost\u0119pnij plan (PDF z za\u0142\u0105cznikami)");
        intent2.addFlags(1);
        activity.startActivity(intent2);
    }

    /**
     * str is the MIME type and str2 the subject, which falls back to the file name when null.
     */
    public static void shareFile(Activity activity, File file, String str, String str2) {
        activity.getClass();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(str);
        intent.putExtra("android.intent.extra.STREAM", uri);
        String str3 = str2;
        if (str3 == null) {
            str3 = file.getName();
        }
        intent.putExtra("android.intent.extra.SUBJECT", str3);
        intent.addFlags(1);
        Intent chooser = Intent.createChooser(intent, "Udost\u0119pnij ".concat(file.getName()));
        chooser.addFlags(1);
        activity.startActivity(chooser);
    }

    /**
     * Every failure returns a ShareResult with a null file, zero counts and a message; success
     * carries the entry count, total source bytes and "ok".
     */
    public static ShareResult createShareArchive(Activity activity, String pdfPath, String attachDir, String archiveName, List list) {
        Object obj;
        activity.getClass();
        pdfPath.getClass();
        File file = new File(pdfPath);
        if (!file.isFile()) {
            return new ShareResult((File) null, 0, 0, "brak pliku planu: ".concat(pdfPath));
        }
        File file2 = new File(activity.getCacheDir(), "udostepnij");
        // An existing directory is reused; the call gives up only when the folder is missing and
        // mkdirs fails.
        if (!file2.isDirectory() && !file2.mkdirs()) {
            return new ShareResult((File) null, 0, 0, "nie mogę utworzyć katalogu archiwum");
        }
        // Earlier archives are cleared on each call; File.delete removes only files and empty
        // folders, so nested folders with content stay.
        File[] listFiles = file2.listFiles();
        if (listFiles != null) {
            for (File file3 : listFiles) {
                file3.delete();
            }
        }
        if (archiveName != null && !StringUtils.isBlank(archiveName)) {
            // Each run of characters outside A-Za-z0-9._- becomes one underscore, e.g. "Plan
            // piętro 1" gives "Plan_pi_tro_1".
            String name2 = Pattern.compile("[^A-Za-z0-9._-]+").matcher(archiveName).replaceAll("_");
            name2.getClass();
            obj = name2;
        } else {
            String name = file.getName();
            name.getClass();
            obj = name;
            // Without an archive name the plan's file name minus its last extension is used, e.g.
            // "plan.v2.pdf" gives "plan.v2"; a name with no dot stays whole.
            int lastDot = name.lastIndexOf(".", name.length() - 1);
            if (lastDot != -1) {
                obj = name.substring(0, lastDot);
            }
        }
        String format = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US).format(new Date());
        File file4 = new File(file2, obj + "_" + format + ".zip");
        EntryCounter entryCounter = new EntryCounter();
        ByteCounter byteCounter = new ByteCounter();
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file4));
            try {
                String name3 = file.getName();
                name3.getClass();
                addFileToZip(zipOutputStream, entryCounter, byteCounter, file, name3);
                File file5 = attachDir != null ? new File(attachDir) : null;
                // An explicit list wins over attachDir; with neither a list nor an existing
                // directory, the archive holds only the plan.
                if (list != null) {
                    HashSet<String> names = new HashSet<>();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        File file6 = new File((String) it.next());
                        // Paths that are not regular files, or that equal the plan's absolute
                        // path, are skipped, so the plan is not added again as an attachment.
                        if (file6.isFile() && !NullChecks.areEqual(file6.getAbsolutePath(), file.getAbsolutePath())) {
                            // ZIP entry names must differ: a name already taken by a file from
                            // another folder gets a number in front, e.g. "2_foto.jpg".
                            String entryName = file6.getName();
                            for (int n = 2; !names.add(entryName); n++) {
                                entryName = n + "_" + file6.getName();
                            }
                            addFileToZip(zipOutputStream, entryCounter, byteCounter, file6, "zalaczniki/" + entryName);
                        }
                    }
                } else if (file5 != null && file5.isDirectory()) {
                    Path path = file5.getAbsoluteFile().toPath().normalize();
                    FileTreeIterator it2 = new FileTreeIterator(new FileTree(file5));
                    while (it2.hasNext()) {
                        File file7 = (File) it2.next();
                        if (file7.isFile()) {
                            String relativize;
                            try {
                                // A file whose path cannot be expressed relative to the root is
                                // skipped rather than failing the whole archive.
                                relativize = path.relativize(file7.getAbsoluteFile().toPath().normalize()).toString();
                            } catch (Exception e) {
                                continue;
                            }
                            // Relative paths starting with ".." are left out; the rest keep their
                            // subfolder layout under zalaczniki/ with '/' separators, e.g.
                            // sub/x.jpg becomes zalaczniki/sub/x.jpg.
                            if (!StringUtils.startsWith(relativize, "..")) {
                                String replace = relativize.replace(File.separatorChar, '/');
                                replace.getClass();
                                addFileToZip(zipOutputStream, entryCounter, byteCounter, file7, "zalaczniki/" + replace);
                            }
                        }
                    }
                }
                // The limit is 536870912 bytes (512 MiB) of source file sizes, checked only after
                // everything is written; the exception reaches the outer catch, which deletes the
                // half-made archive.
                if (byteCounter.count > 536870912) {
                    throw new IllegalStateException("za\u0142\u0105czniki s\u0105 za du\u017ce na jedno archiwum");
                }
            } catch (Throwable th) {
                // The stream is closed before the failure is rethrown, so the archive file is not
                // held open when the outer catch deletes it.
                Closeables.closeFinally(zipOutputStream, th);
                throw th;
            }
            zipOutputStream.close();
            return new ShareResult(file4, entryCounter.count, byteCounter.count, "ok");
        } catch (Exception e2) {
            file4.delete();
            return new ShareResult(null, 0, 0, (e2.getMessage() == null) ? "błąd pakowania ZIP" : e2.getMessage());
        }
    }

    /**
     * Non-files are ignored silently; the counters change only after an entry has been fully
     * written and closed.
     */
    public static final void addFileToZip(ZipOutputStream zipOutputStream, EntryCounter entryCounter, ByteCounter byteCounter, File file, String str) throws IOException {
        if (file.isFile()) {
            // files whose name ends with an excluded suffix are skipped
            for (Object suffix : PlanShareUtils.excludedExtensions) {
                if (StringUtils.endsWith(file.getName(), (String) suffix, true)) {
                    return;
                }
            }
            // The copy writes into the entry opened here, and closeEntry finishes it before the
            // next entry can start.
            zipOutputStream.putNextEntry(new ZipEntry(str));
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                NullChecks.copyStream(fileInputStream, zipOutputStream, 65536);
            } catch (Throwable th) {
                Closeables.closeFinally(fileInputStream, th);
                throw th;
            }
            fileInputStream.close();
            zipOutputStream.closeEntry();
            entryCounter.count++;
            // Bytes counted are the file's on-disk length, not the compressed size.
            byteCounter.count = byteCounter.count + file.length();
        }
    }
}
