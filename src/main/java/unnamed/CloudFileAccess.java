/*
 * Reads, writes, lists, counts and deletes documents inside Storage Access Framework trees that
 * the user has granted, working through the activity's ContentResolver. Paths are slash-separated
 * and relative to a tree root. Path-based methods resolve one segment at a time with findChildId,
 * which scans a listChildren cursor for a child of the right name and kind; uploadFile also
 * creates any folders that are missing. getRootInfo picks a granted tree, getDisplayName and
 * getLocationLabel turn a tree URI into readable text, and openInDrive hands off to the Drive app.
 * Several methods rethrow provider failures unchecked through sneakyThrow, while the naming
 * methods fall back to the URI string.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.text.Charsets;

import pl.haustechnika.haustechnika.MainActivity;

public final class CloudFileAccess {
    /**
     * Supplies the ContentResolver for every document call, plus the PackageManager and
     * startActivity used by openInDrive; it is set once at construction.
     */
    public final Activity activity;

    public CloudFileAccess(MainActivity activity) {
        this.activity = activity;
    }

    public CloudFileAccess(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cursor's columns follow the projection order: 0 id, 1 display name, 2 MIME type, 3 size,
     * 4 last-modified. findChildId, countFiles and collectFiles read them by these positions, so
     * reordering the array breaks them. The result is null when the provider returns no cursor,
     * and the caller must close it.
     */
    public final Cursor listChildren(Uri treeUri, String documentId) {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
        String[] projection = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};
        return this.getResolver().query(childrenUri, projection, null, null, null);
    }

    /**
     * Copies a document to a local file by writing to path + ".tmp" and then renaming that file
     * onto path. The target only changes once the copy is complete. If the rename fails, the temp
     * file is deleted and an error is logged, but the method returns normally, so the caller
     * cannot tell from the call that nothing was saved.
     */
    public final void downloadToFile(Uri uri, String path) {
        try {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null) {
                // The result of mkdirs is ignored; if the folder cannot be made, opening the temp
                // file fails instead and that exception propagates.
                parent.mkdirs();
            }
            File temp = new File(path + ".tmp");
            InputStream input = this.getResolver().openInputStream(uri);
            try {
                // A null stream from the resolver becomes an IllegalStateException, which reaches
                // the caller unchecked through sneakyThrow.
                if (input == null) {
                    throw new IllegalStateException("");
                }
                FileOutputStream output = new FileOutputStream(temp);
                try {
                    NullChecks.copyTo(input, output, 8192);
                } catch (Throwable e) {
                    // Closes the output before rethrowing the copy failure, so the temp file
                    // handle is not left open.
                    Closeables.closeFinally(output, e);
                    throw e;
                }
                output.close();
            } catch (Throwable e) {
                Closeables.closeFinally(input, e);
                throw e;
            }
            input.close();
            // Both streams are closed by this point, so the rename sees the fully flushed temp
            // file.
            if (temp.renameTo(target)) {
                return;
            }
            temp.delete();
            Logger.error("Nie mog\u0119 zapisa\u0107 pliku lokalnie");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes the file at a slash path under the tree root. For example, "jobs/site/a.pdf" walks
     * the folders "jobs" and "site" and then looks up "a.pdf" as a file. The method returns false
     * for an empty path, a missing folder or a missing file. It only matches non-folders, so a
     * folder with the last segment's name is never deleted.
     */
    public final boolean deleteFile(Uri treeUri, String path) {
        try {
            // Blank segments are dropped, so "/jobs//a.pdf" becomes [jobs, a.pdf] and leading,
            // trailing or doubled slashes have no effect.
            Iterable parts = StringUtils.split(path, new char[]{'/'});
            ArrayList<String> segments = new ArrayList<>();
            for (Object part : parts) {
                if (!StringUtils.isBlank((String) part)) {
                    segments.add((String) part);
                }
            }
            if (!segments.isEmpty()) {
                String documentId = DocumentsContract.getTreeDocumentId(treeUri);
                // walk the folders of the path, then look up the file itself in the last one
                Iterator iterator = segments.subList(0, segments.size() - 1).iterator();
                // Each pass either resolves the next folder or, once the folders run out, handles
                // the file. A folder that is not found makes documentId null, which ends the loop
                // and falls through to false.
                do {
                    if (!iterator.hasNext()) {
                        String fileId = this.findChildId(treeUri, documentId, (String) ListUtils.last(segments), false);
                        if (fileId == null) {
                            return false;
                        }
                        return DocumentsContract.deleteDocument(this.getResolver(),
                                DocumentsContract.buildDocumentUriUsingTree(treeUri, fileId));
                    }
                    String folder = (String) iterator.next();
                    documentId = this.findChildId(treeUri, documentId, folder, true);
                } while (documentId != null);
            }
            return false;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies a local file into the tree at relativePath, creating missing folders, and overwrites
     * a same-named file if there is one. It returns the written document's URI string. It returns
     * null when the local file is missing or a folder or document cannot be created; other
     * failures are rethrown unchecked.
     */
    public final String uploadFile(Uri treeUri, String relativePath, String localPath) {
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                Logger.warn("Brak pliku ", relativePath, " do wys\u0142ania");
                return null;
            }
            // For "jobs/site/report.pdf", fileName is "report.pdf" and folderPath is "jobs/site".
            // A path with no slash is used whole as the file name and leaves folderPath empty, so
            // the file lands in the tree root.
            String fileName = StringUtils.substringAfterLast(relativePath, '/', relativePath);
            int slash = StringUtils.lastIndexOf(relativePath, '/');
            String folderPath;
            if (slash == -1) {
                folderPath = "";
            } else {
                folderPath = relativePath.substring(0, slash);
            }
            String documentId = DocumentsContract.getTreeDocumentId(treeUri);
            if (!StringUtils.isBlank(folderPath)) {
                Iterable parts = StringUtils.split(folderPath, new char[]{'/'});
                ArrayList<String> segments = new ArrayList<>();
                for (Object part : parts) {
                    if (!StringUtils.isBlank((String) part)) {
                        segments.add((String) part);
                    }
                }
                // create every missing folder on the way
                for (String segment : segments) {
                    // An existing folder is reused. Otherwise one is created under the current
                    // folder and its id is taken from the returned URI. If creation fails, the
                    // method returns null and keeps any folders already created.
                    String childId = this.findChildId(treeUri, documentId, segment, true);
                    if (childId == null) {
                        Uri created = DocumentsContract.createDocument(this.getResolver(),
                                DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId),
                                "vnd.android.document/directory", segment);
                        if (created == null) {
                            Logger.warn("", segment, " w chmurze");
                            return null;
                        }
                        documentId = DocumentsContract.getDocumentId(created);
                    } else {
                        documentId = childId;
                    }
                }
            }
            // The MIME type comes from the lowercased extension, using Locale.ROOT so that
            // "REPORT.PDF" matches ".pdf". It is only applied when a new document is created, and
            // unknown extensions get application/octet-stream. Note that ".mp4" is mapped to an
            // audio type here.
            Locale locale = Locale.ROOT;
            String mimeType;
            if (StringUtils.endsWith(fileName.toLowerCase(locale), ".pdf", false)) {
                mimeType = "application/pdf";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".json", false)) {
                mimeType = "application/json";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".xlsx", false)) {
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".jpg", false)
                    || StringUtils.endsWith(fileName.toLowerCase(locale), ".jpeg", false)) {
                mimeType = "image/jpeg";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".png", false)) {
                mimeType = "image/png";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".m4a", false)
                    || StringUtils.endsWith(fileName.toLowerCase(locale), ".aac", false)
                    || StringUtils.endsWith(fileName.toLowerCase(locale), ".mp4", false)) {
                mimeType = "audio/mp4";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".mp3", false)) {
                mimeType = "audio/mpeg";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".wav", false)) {
                mimeType = "audio/wav";
            } else if (StringUtils.endsWith(fileName.toLowerCase(locale), ".ogg", false)
                    || StringUtils.endsWith(fileName.toLowerCase(locale), ".opus", false)) {
                mimeType = "audio/ogg";
            } else {
                mimeType = "application/octet-stream";
            }
            // Looking up an existing file first means a repeat upload overwrites that document
            // rather than asking the provider to create a second one with the same name.
            String existingId = this.findChildId(treeUri, documentId, fileName, false);
            Uri targetUri;
            if (existingId != null) {
                targetUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, existingId);
            } else {
                targetUri = DocumentsContract.createDocument(this.getResolver(),
                        DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId), mimeType, fileName);
                if (targetUri == null) {
                    Logger.warn("", relativePath, " w chmurze");
                    return null;
                }
            }
            // "wt" truncates an existing document, so shorter new content leaves no tail of old
            // bytes. A freshly created document is empty, so plain "w" is enough.
            String mode = existingId != null ? "wt" : "w";
            OutputStream output = this.getResolver().openOutputStream(targetUri, mode);
            try {
                if (output == null) {
                    throw new IllegalStateException("Nie mog\u0119 zapisa\u0107 " + relativePath + " w chmurze");
                }
                FileInputStream input = new FileInputStream(file);
                try {
                    NullChecks.copyTo(input, output, 8192);
                } catch (Throwable e) {
                    Closeables.closeFinally(input, e);
                    throw e;
                }
                input.close();
            } catch (Throwable e) {
                Closeables.closeFinally(output, e);
                throw e;
            }
            output.close();
            return targetUri.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Scans the children of parentId in cursor order and returns the id of the first row whose
     * display name equals name and whose kind matches directory. Both directory MIME types count
     * as folders, so a file and a folder with the same name are told apart. It returns null when
     * the cursor is null or nothing matches. Each call is one provider query, so an n-segment path
     * costs n queries.
     */
    public final String findChildId(Uri treeUri, String parentId, String name, boolean directory) {
        Cursor cursor = this.listChildren(treeUri, parentId);
        if (cursor == null) {
            return null;
        }
        String found = null;
        try {
            while (cursor.moveToNext()) {
                if (NullChecks.areEqual(cursor.getString(1), name)) {
                    String mimeType = cursor.getString(2);
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    boolean isDirectory = mimeType.equals("vnd.android.document/directory")
                            || mimeType.equals("application/vnd.google-apps.folder");
                    if (isDirectory == directory) {
                        found = cursor.getString(0);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Closeables.closeFinally(cursor, e);
            throw e;
        }
        // The cursor is closed on the normal path and, through closeFinally, on the failure path
        // before the rethrow.
        cursor.close();
        return found;
    }

    /**
     * The resolver is fetched from the activity on each call rather than being cached.
     */
    public final ContentResolver getResolver() {
        return this.activity.getContentResolver();
    }

    /**
     * Counts only the direct children of the tree root, without recursing, and returns files,
     * dirs, pdfs and error. For example, the children [folder, a.PDF typed octet-stream, b.txt]
     * give files 2, dirs 1, pdfs 1 and error null. A null cursor or an Exception gives all zeros
     * plus an error text.
     */
    public final Map<String, Object> countFiles(Uri treeUri) {
        Integer zero = 0;
        try {
            String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
            Cursor cursor = this.listChildren(treeUri, treeDocumentId);
            if (cursor == null) {
                return MapUtil.mapOf(new Pair<>("files", zero), new Pair<>("dirs", zero), new Pair<>("pdfs", zero),
                        new Pair<>("error", "Dostawca nie zwr\u00f3ci\u0142 listy plik\u00f3w"));
            }
            int files = 0;
            int dirs = 0;
            int pdfs = 0;
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    String mimeType = "";
                    if (name == null) {
                        name = "";
                    }
                    String rawMimeType = cursor.getString(2);
                    if (rawMimeType != null) {
                        mimeType = rawMimeType;
                    }
                    // Every non-folder counts as a file. It counts as a pdf too when its MIME type
                    // is application/pdf or its name ends in ".pdf" in any case, so pdfs never
                    // exceeds files.
                    if (!mimeType.equals("vnd.android.document/directory") && !mimeType.equals("application/vnd.google-apps.folder")) {
                        files++;
                        if (!mimeType.equals("application/pdf")) {
                            if (!StringUtils.endsWith(name.toLowerCase(Locale.ROOT), ".pdf", false)) {
                                continue;
                            }
                        }
                        pdfs++;
                        continue;
                    }
                    dirs++;
                }
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
            return MapUtil.mapOf(new Pair<>("files", (Integer) files), new Pair<>("dirs", (Integer) dirs),
                    new Pair<>("pdfs", (Integer) pdfs), new Pair<>("error", null));
        } catch (Exception e) {
            String message = e.getMessage();
            // An exception without a message is described by its toString, so error is never null
            // on this path.
            String error = message == null ? e.toString() : message;
            return MapUtil.mapOf(new Pair<>("files", zero), new Pair<>("dirs", zero), new Pair<>("pdfs", zero),
                    new Pair<>("error", error));
        }
    }

    /**
     * Queries the display name of the tree's root document. It falls back to the tree URI string
     * when the cursor is null, has no row, holds a null name, or the query throws.
     */
    public final String getDisplayName(Uri treeUri) {
        try {
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
            Cursor cursor = this.getResolver().query(documentUri, new String[]{"_display_name"}, null, null, null);
            String name = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
            }
            if (name != null) {
                return name;
            }
        } catch (Exception e) {
            // fall back to the URI itself
        }
        return treeUri.toString();
    }

    /**
     * Opens the Drive app, trying a search for the tree's root name first when the tree comes from
     * the Drive storage provider. It returns false only when the app has no launch intent or
     * launching it throws.
     */
    public final boolean openInDrive(Uri treeUri) {
        try {
            Activity activity = this.activity;
            PackageManager packageManager = activity.getPackageManager();
            boolean opened = true;
            // Trees from any other provider skip the search and go straight to launching the app.
            if (treeUri != null && NullChecks.areEqual(treeUri.getAuthority(), "com.google.android.apps.docs.storage")) {
                String name = null;
                try {
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri));
                    Cursor cursor = this.getResolver().query(documentUri, new String[]{"_display_name"}, null, null, null);
                    if (cursor != null) {
                        String found;
                        try {
                            found = cursor.moveToFirst() ? cursor.getString(0) : null;
                        } catch (Throwable e) {
                            Closeables.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                        name = found;
                    }
                } catch (Exception e) {
                    // without a name the Drive app is just launched
                }
                if (name != null && !StringUtils.isBlank(name)) {
                    // URLEncoder encodes the name for a query string, so "Job files" becomes
                    // "Job+files".
                    String searchUrl = "https://drive.google.com/drive/search?q=" + URLEncoder.encode(name, "UTF-8");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(searchUrl));
                    intent.setPackage("com.google.android.apps.docs");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity is only attempted when the Drive package can handle the VIEW
                    // intent. If it cannot, or the start throws, control falls through to a plain
                    // launch.
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        try {
                            activity.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // fall back to launching the app
                        }
                    }
                }
            }
            // No launch intent means the app cannot be started, so the result is false.
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.google.android.apps.docs");
            if (launchIntent == null) {
                return false;
            }
            launchIntent.addFlags(335544320);
            try {
                activity.startActivity(launchIntent);
            } catch (Exception e) {
                opened = false;
            }
            return opened;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a readable location label for a tree, such as a storage name followed by the folder
     * path and the root's display name. It uses the URI authority and the tree document id, and
     * returns the URI string if anything throws.
     */
    public final String getLocationLabel(Uri treeUri) {
        try {
            String authority = treeUri.getAuthority();
            String path = "";
            if (authority == null) {
                authority = "";
            }
            String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
            String displayName = StringUtils.trim(this.getDisplayName(treeUri)).toString();
            // The id is split at its first colon. "primary:Documents/Jobs" gives volume "primary"
            // and relative "Documents/Jobs". An id without a colon gives the whole id as volume
            // and an empty relative part.
            int colon = treeDocumentId.indexOf(':', 0);
            String volume = colon == -1 ? treeDocumentId : treeDocumentId.substring(0, colon);
            int pathColon = treeDocumentId.indexOf(':', 0);
            String relative = StringUtils.trim(pathColon == -1 ? "" : treeDocumentId.substring(pathColon + 1, treeDocumentId.length()))
                    .toString();
            String label;
            if (StringUtils.contains(authority, "docs", false)) {
                label = "Dysk Google";
                // The folder path is the text after "doc=" with encoded slashes decoded and outer
                // slashes trimmed. It is only used when it still contains a slash, so a single
                // name adds no path.
                String drivePath = StringUtils.trimChars(StringUtils.replace(StringUtils.replace(
                        StringUtils.substringAfter(treeDocumentId, "doc=", ""), "%2F", "/"), "%2f", "/"), '/');
                if (drivePath.indexOf('/', 0) >= 0) {
                    path = drivePath;
                }
            } else if (StringUtils.contains(authority, "downloads", false)
                    || StringUtils.removePrefix(relative, "raw:").startsWith("/storage/")
                    || relative.startsWith("raw:")) {
                // "raw:/storage/emulated/0/Download/x" becomes "/storage/emulated/0/Download/x".
                // The loop strips the leading slashes to give "storage/emulated/0/Download/x", and
                // the prefix removal leaves "Download/x". An all-slash path leaves path empty.
                String rawPath = StringUtils.removePrefix(relative, "raw:");
                // drop leading slashes
                for (int i = 0; i < rawPath.length(); i++) {
                    if (rawPath.charAt(i) != '/') {
                        path = rawPath.subSequence(i, rawPath.length()).toString();
                        break;
                    }
                }
                if (StringUtils.startsWith(path, "storage/emulated/0/")) {
                    path = StringUtils.removePrefix(path, "storage/emulated/0/");
                } else if (path.startsWith("sdcard/")) {
                    path = StringUtils.removePrefix(path, "sdcard/");
                }
                label = "Pami\u0119\u0107 urz\u0105dzenia";
            } else if (StringUtils.contains(authority, "externalstorage", false)) {
                // The "primary" volume gets the device-storage label, and any other volume gets
                // the memory-card label. The relative part after the colon becomes the path.
                if (volume.equalsIgnoreCase("primary")) {
                    label = "Pami\u0119\u0107 urz\u0105dzenia";
                } else {
                    label = "Karta pami\u0119ci";
                }
                path = relative;
            } else if (StringUtils.contains(authority, "media", false)) {
                label = "Galeria";
            } else {
                // Unknown providers are named by the last dotted part of the authority:
                // "com.example.provider" gives "provider", and an empty result gives "Folder".
                label = StringUtils.substringAfterLast(authority, '.', authority);
                if (label.length() == 0) {
                    label = "Folder";
                }
            }
            String trimmedPath = StringUtils.trimChars(path, '/');
            Pattern pattern = Pattern.compile("/{2,}");
            // Runs of slashes collapse to one after the outer ones are trimmed, so "/a//b/"
            // becomes "a/b".
            String normalizedPath = pattern.matcher(trimmedPath).replaceAll("/");
            if (normalizedPath.length() != 0) {
                label = label + "/" + normalizedPath;
            }
            // The display name is appended unless the label already equals it or ends with "/" +
            // name. For example, "Pamięć urządzenia/Documents/Jobs" with name "Jobs" stays
            // unchanged.
            return displayName.length() > 0 && !label.equals(displayName) && !StringUtils.endsWith(label, "/" + displayName, false)
                    ? label + "/" + displayName : label;
        } catch (Exception e) {
            return treeUri.toString();
        }
    }

    /**
     * Reads a file at a slash path under the tree root using the same folder walk as deleteFile.
     * It returns null for an empty path, a missing folder or file, or a null stream.
     */
    public final String readTextFile(Uri treeUri, String path) {
        try {
            Iterable parts = StringUtils.split(path, new char[]{'/'});
            ArrayList<String> segments = new ArrayList<>();
            for (Object part : parts) {
                if (!StringUtils.isBlank((String) part)) {
                    segments.add((String) part);
                }
            }
            if (!segments.isEmpty()) {
                String documentId = DocumentsContract.getTreeDocumentId(treeUri);
                Iterator iterator = segments.subList(0, segments.size() - 1).iterator();
                do {
                    if (!iterator.hasNext()) {
                        String fileId = this.findChildId(treeUri, documentId, (String) ListUtils.last(segments), false);
                        if (fileId == null) {
                            return null;
                        }
                        Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, fileId);
                        InputStream input = this.getResolver().openInputStream(fileUri);
                        if (input != null) {
                            String text;
                            try {
                                // The whole document is read into memory and decoded as UTF-8.
                                text = new String(NullChecks.readBytes(input), Charsets.UTF_8);
                            } catch (Throwable e) {
                                Closeables.closeFinally(input, e);
                                throw e;
                            }
                            input.close();
                            return text;
                        }
                        return null;
                    }
                    String folder = (String) iterator.next();
                    documentId = this.findChildId(treeUri, documentId, folder, true);
                } while (documentId != null);
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Chooses one granted tree and returns its URI string and display name, or null when no
     * readable tree grant exists. If the hint holds an "encoded=" key, a tree whose URI contains
     * that key is preferred; failing that, a Drive tree; failing that, the last tree.
     */
    public final Map<String, String> getRootInfo(String hint) {
        Iterable<UriPermission> permissions = this.getResolver().getPersistedUriPermissions();
        ArrayList<UriPermission> readable = new ArrayList<>();
        for (UriPermission permission : permissions) {
            // Only grants that allow reading and use the content scheme are kept.
            if (permission.isReadPermission() && NullChecks.areEqual(permission.getUri().getScheme(), "content")) {
                readable.add(permission);
            }
        }
        ArrayList<Uri> uris = new ArrayList<>(CollectionUtils.toList(readable));
        for (UriPermission permission : readable) {
            uris.add(permission.getUri());
        }
        ArrayList<Uri> trees = new ArrayList<>();
        for (Uri candidate : uris) {
            // Grants for single documents are dropped, because the other methods expect tree URIs.
            if (DocumentsContract.isTreeUri(candidate)) {
                trees.add(candidate);
            }
        }
        if (trees.isEmpty()) {
            return null;
        }
        String key;
        if (hint != null) {
            // The key is the text after "encoded=" up to the next ";". A key of 8 characters or
            // fewer is treated as no key, so only the Drive and last-tree fallbacks apply.
            key = StringUtils.substringAfter(hint, "encoded=", "");
            int end = StringUtils.indexOf(key, ";", 0, false, 6);
            if (end != -1) {
                key = key.substring(0, end);
            }
            if (key.length() <= 8) {
                key = null;
            }
        } else {
            key = null;
        }
        // prefer the tree named in the hint, then a Drive tree, then the last one
        Uri selected = null;
        if (key != null) {
            for (Uri candidate : trees) {
                // The key is matched against the percent-decoded URI string.
                if (StringUtils.contains(Uri.decode(candidate.toString()), key, false)) {
                    selected = candidate;
                    break;
                }
            }
        }
        if (selected == null) {
            for (Uri candidate : trees) {
                String authority = candidate.getAuthority();
                if (authority != null && StringUtils.contains(authority, "docs", false)) {
                    selected = candidate;
                    break;
                }
            }
            if (selected == null) {
                selected = (Uri) ListUtils.last(trees);
            }
        }
        return MapUtil.mapOf(new Pair<>("uri", selected.toString()), new Pair<>("name", this.getDisplayName(selected)));
    }

    /**
     * Appends a map for each PDF under parentId to results, which the caller owns. Each map holds
     * its document URI, name, path (prefix + name), size and mtime. Depth limits the recursion:
     * depth 1 lists only this folder, and depth 3 also descends two folder levels.
     */
    public final void collectFiles(Uri treeUri, String parentId, String prefix, int depth, ArrayList<Map<String, Object>> results) {
        Cursor cursor = this.listChildren(treeUri, parentId);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String documentId = cursor.getString(0);
                if (documentId == null) {
                    // Rows without an id or name are skipped, because neither a URI nor a path can
                    // be built for them.
                    continue;
                }
                String name = cursor.getString(1);
                if (name == null) {
                    continue;
                }
                String mimeType = cursor.getString(2);
                if (mimeType == null) {
                    mimeType = "";
                }
                if (!mimeType.equals("vnd.android.document/directory") && !mimeType.equals("application/vnd.google-apps.folder")) {
                    if (!mimeType.equals("application/pdf")) {
                        if (!StringUtils.endsWith(name.toLowerCase(Locale.ROOT), ".pdf", false)) {
                            continue;
                        }
                    }
                    String documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId).toString();
                    // A size or modification time that the provider leaves null is reported as 0.
                    Long size = cursor.isNull(3) ? 0L : cursor.getLong(3);
                    Long modified = cursor.isNull(4) ? 0L : cursor.getLong(4);
                    results.add(MapUtil.mapOf(new Pair<>("uri", documentUri), new Pair<>("name", name),
                            new Pair<>("path", prefix + name), new Pair<>("size", size), new Pair<>("mtime", modified)));
                    continue;
                }
                // descend into folders while depth remains, skipping hidden ones
                if (depth > 1 && !name.startsWith(".")) {
                    this.collectFiles(treeUri, documentId, prefix + name + "/", depth - 1, results);
                }
            }
        } catch (Throwable e) {
            Closeables.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
    }

    /**
     * Writes text as UTF-8 to a text/plain document in the tree root, replacing the contents of a
     * same-named file. If creating the document fails, it only logs and returns.
     */
    public final void writeTextFile(Uri treeUri, String name, String text) {
        try {
            String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
            // name is used as one display name directly under the root; slashes in it are not
            // walked as folders.
            String existingId = this.findChildId(treeUri, treeDocumentId, name, false);
            Uri targetUri;
            if (existingId != null) {
                targetUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, existingId);
            } else {
                targetUri = DocumentsContract.createDocument(this.getResolver(),
                        DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocumentId), "text/plain", name);
                if (targetUri == null) {
                    Logger.warn("", name, " w chmurze");
                    return;
                }
            }
            // Same mode choice as uploadFile: truncate an existing document, plain write for a new
            // one.
            String mode = existingId != null ? "wt" : "w";
            OutputStream output = this.getResolver().openOutputStream(targetUri, mode);
            try {
                if (output == null) {
                    throw new IllegalStateException("Nie mog\u0119 zapisa\u0107 " + name + " w chmurze");
                }
                byte[] bytes = text.getBytes(Charsets.UTF_8);
                output.write(bytes);
            } catch (Throwable e) {
                Closeables.closeFinally(output, e);
                throw e;
            }
            output.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring them, because the cast to T
     * is unchecked. The declared return type lets callers write "throw sneakyThrow(e)" so the
     * compiler treats the branch as ending; the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
