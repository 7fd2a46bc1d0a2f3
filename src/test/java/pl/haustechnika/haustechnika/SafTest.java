/*
 * Tests the saf channel end to end. A temporary folder is served as a document provider under both
 * the DRIVE and LOCAL authorities, and each test sends calls through Dart and checks the replies
 * against the files on disk. The ok helper turns any error code, unfinished reply or unimplemented
 * method into a test failure, so a test only has to read the returned value.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LocalDocumentsProvider.DRIVE;
import static unnamed.LocalDocumentsProvider.LOCAL;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.DocumentsContract;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.LocalDocumentsProvider;

/** The saf channel against a local folder served as Drive's and the device storage's document tree. */
@RunWith(RobolectricTestRunner.class)
public class SafTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File root;
    private Dart dart;
    /**
     * Built in field initializers through the static tree helper, so both exist before serve runs;
     * they name the same Projekty folder, one under each authority.
     */
    private final String drive = tree(DRIVE, "Projekty");
    private final String local = tree(LOCAL, "Projekty");

    private static String tree(String authority, String path) {
        return DocumentsContract.buildTreeDocumentUri(authority, "primary:" + path).toString();
    }

    /**
     * Paths are relative to root, and missing parent folders are created first, so nested fixtures
     * such as Budynek A/Piętro 1 need no separate mkdirs.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    @Before
    public void serve() throws Exception {
        // The served directory is chmura, one level above root; the tests expect the tree id
        // primary:Projekty to reach root, where the fixtures are written.
        File dir = temp.newFolder("chmura");
        root = new File(dir, "Projekty");
        write("a.pdf", "A");
        write("arkusz.xlsx", "X");
        write("notatki.txt", "stare notatki");
        write("Budynek A/plan.PDF", "P");
        write("Budynek A/Piętro 1/rzut.pdf", "R");
        // This file is four levels deep and ukryty.pdf sits in a hidden folder; listPdfs must list
        // neither of them.
        write("Budynek A/Piętro 1/Głęboko/za-głęboko.pdf", "G");
        write(".ukryte/ukryty.pdf", "U");
        // Dart.start comes first because each provider is built with its activity.
        dart = Dart.start();
        // Both authorities serve one directory, so a write through the Drive tree is also visible
        // through the local one.
        for (String authority : new String[]{DRIVE, LOCAL}) {
            ShadowContentResolver.registerProviderInternal(authority,
                    LocalDocumentsProvider.serve(dart.activity, dir, authority));
        }
    }

    /**
     * Fails with the method name and the reply unless the call finished with no error code and was
     * implemented, then hands back the reply value.
     */
    private Object ok(String method, Object... keyValues) {
        Dart.Reply reply = dart.call("saf", method, keyValues);
        assertTrue(method + ": " + reply, reply.done && reply.code == null && !reply.notImplemented);
        return reply.value;
    }

    @Test
    public void pickFolderRepliesTheTreeAndRefusesASecondPick() {
        // Sent without waiting, because this reply only comes once the picker answers; the second
        // pickFolder below is made while this one is still pending.
        Dart.Reply pick = new Dart.Reply();
        dart.activity.flutterEngine.send("saf", "pickFolder", new HashMap<>(), pick);
        dart.idle(0);
        // A second pick while the first is still open must be refused with this message instead of
        // starting another picker.
        assertEquals("Wybór folderu już trwa", dart.call("saf", "pickFolder").message);
        ShadowActivity activity = shadowOf(dart.activity);
        Intent picker = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Answers the picker with the Drive tree; the pending reply then carries the uri and the
        // last path segment as name, and the grant must be persisted.
        activity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(drive)));
        dart.idle(0);
        assertEquals(Map.of("uri", drive, "name", "Projekty"), pick.value);
        assertEquals(drive, dart.activity.getContentResolver().getPersistedUriPermissions().get(0).getUri().toString());
    }

    @Test
    public void treePathNamesTheLocation() {
        // The authority chooses the location prefix and the document path follows it, nested
        // folders included.
        assertEquals("Dysk Google/Projekty", ok("treePath", "tree", drive));
        assertEquals("Pamięć urządzenia/Projekty/Budynek A", ok("treePath", "tree", tree(LOCAL, "Projekty/Budynek A")));
    }

    @Test
    public void folderInfoCountsTheTopLevel() {
        // Top level only: files are a.pdf, arkusz.xlsx and notatki.txt (3), dirs are Budynek A and
        // the hidden .ukryte (2), and a.pdf is the one pdf, so here hidden folders are counted.
        assertEquals("{files=3, dirs=2, pdfs=1, error=null}", String.valueOf(ok("folderInfo", "tree", drive)));
    }

    @Test
    public void listPdfsGoesThreeDeepSkipsHiddenAndSortsByPath() {
        StringBuilder paths = new StringBuilder();
        for (Object entry : (List<?>) ok("listPdfs", "tree", drive)) {
            paths.append(((Map<?, ?>) entry).get("path")).append(';');
        }
        // plan.PDF counts as a pdf despite the upper case. The order fits a case-insensitive sort:
        // plain String order would put 'B' before 'a', and Piętro comes before plan because 'i'
        // sorts before 'l'.
        assertEquals("a.pdf;Budynek A/Piętro 1/rzut.pdf;Budynek A/plan.PDF;", paths.toString());
    }

    @Test
    public void writeTextReplacesOrCreatesAndReadTextReadsIt() {
        // notatki.txt exists and is replaced, nowy.txt does not and is created; a missing name
        // reads back as null rather than an error.
        ok("writeText", "tree", drive, "name", "notatki.txt", "text", "nowe");
        ok("writeText", "tree", drive, "name", "nowy.txt", "text", "zażółć");
        assertEquals("nowe", ok("readText", "tree", drive, "name", "notatki.txt"));
        assertEquals("zażółć", ok("readText", "tree", drive, "name", "nowy.txt"));
        assertNull(ok("readText", "tree", drive, "name", "brak.txt"));
    }

    @Test
    public void exportToCreatesNestedFoldersWithTheTypeThenReadTextAtAndDeleteAt() throws Exception {
        File audio = temp.newFile("nagranie.m4a");
        Files.writeString(audio.toPath(), "dźwięk");
        ContentResolver resolver = dart.activity.getContentResolver();
        // The same source is exported twice: the mime type follows the name in rel, not the
        // content, and Raporty/2024 is created on the first export.
        Object uri = ok("exportTo", "tree", drive, "rel", "Raporty/2024/nagranie.m4a", "src", audio.getPath());
        assertEquals("audio/mp4", resolver.getType(android.net.Uri.parse((String) uri)));
        uri = ok("exportTo", "tree", drive, "rel", "Raporty/2024/zestawienie.xlsx", "src", audio.getPath());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                resolver.getType(android.net.Uri.parse((String) uri)));
        assertEquals("dźwięk", ok("readTextAt", "tree", drive, "rel", "Raporty/2024/nagranie.m4a"));
        // deleteAt answers true when it removed the file and false once the file is already gone.
        assertEquals(true, ok("deleteAt", "tree", drive, "rel", "Raporty/2024/nagranie.m4a"));
        assertFalse(new File(root, "Raporty/2024/nagranie.m4a").exists());
        assertEquals(false, ok("deleteAt", "tree", drive, "rel", "Raporty/2024/nagranie.m4a"));
    }

    @Test
    public void copyToWritesTheDocumentToALocalPath() throws Exception {
        // A document inside the Drive tree; the destination folder lokalne does not exist yet, and
        // the reply is the destination path.
        String uri = DocumentsContract.buildDocumentUriUsingTree(android.net.Uri.parse(drive), "primary:Projekty/a.pdf").toString();
        String dest = new File(temp.getRoot(), "lokalne/a.pdf").getPath();
        assertEquals(dest, ok("copyTo", "uri", uri, "dest", dest));
        assertEquals("A", Files.readString(new File(dest).toPath()));
    }

    @Test
    public void deleteTextRemovesADirectChildOnly() {
        assertEquals(true, ok("deleteText", "tree", drive, "name", "notatki.txt"));
        assertFalse(new File(root, "notatki.txt").exists());
        // plan.PDF lies inside Budynek A, not directly in the tree, so deleteText finds nothing
        // and answers false.
        assertEquals(false, ok("deleteText", "tree", drive, "name", "plan.PDF"));
    }

    @Test
    public void recoverTreePrefersTheHintThenDriveThenTheLastTree() {
        // With no persisted grant there is nothing to recover.
        assertNull(ok("recoverTree"));
        ContentResolver resolver = dart.activity.getContentResolver();
        String nested = tree(LOCAL, "Projekty/Budynek A");
        for (String tree : new String[]{local, drive, nested}) {
            resolver.takePersistableUriPermission(android.net.Uri.parse(tree), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The hint contains Projekty/Budynek A, which matches the nested tree's path, so that tree
        // wins over Drive; the name is its last path segment.
        assertEquals(Map.of("uri", nested, "name", "Budynek A"), ok("recoverTree", "hint", "doc=encoded=Projekty/Budynek A;x"));
        // A hint that matches no tree falls back to the Drive tree.
        assertEquals(drive, ((Map<?, ?>) ok("recoverTree", "hint", "encoded=krótki")).get("uri"));
        resolver.releasePersistableUriPermission(android.net.Uri.parse(drive), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With Drive released and no hint, the most recently granted tree, the nested one, is
        // chosen.
        assertEquals(nested, ((Map<?, ?>) ok("recoverTree")).get("uri"));
    }

    @Test
    public void openDriveSearchesTheFolderOrAnswersFalseWithoutDrive() {
        // Without a Drive app installed the call answers false; after installDrive it answers true
        // and opens a Drive search for the folder name.
        assertEquals(false, ok("openDrive", "tree", drive));
        Start.installDrive(dart);
        assertEquals(true, ok("openDrive", "tree", drive));
        assertEquals("https://drive.google.com/drive/search?q=Projekty",
                shadowOf(dart.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingTreeOrNameIsASafError() {
        // Errors come back as replies: a missing tree or a missing name gives error code saf with
        // a message instead of a thrown exception.
        assertEquals("brak folderu", dart.call("saf", "folderInfo").message);
        Dart.Reply reply = dart.call("saf", "writeText", "tree", drive, "text", "x");
        assertEquals("saf", reply.code);
        assertEquals("brak nazwy pliku", reply.message);
    }
}
