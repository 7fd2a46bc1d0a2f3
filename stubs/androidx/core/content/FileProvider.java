// Stand-in for androidx.core.content.FileProvider (androidx core, not served here), with its roots
// hard-coded instead of read from a paths xml: "cache" is the cache dir, "files" the files dir.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Serves the app's cache and files dirs as content://authority/cache/... and content://authority/files/... */
public class FileProvider extends ContentProvider {
    private static final String[] ROOTS = {"cache", "files"};

    /** The content uri of a file under the cache or files dir; the authority must be this app's declared FileProvider. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        if (info == null || !context.getPackageName().equals(info.packageName)
                || !FileProvider.class.getName().equals(info.name)) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        for (String root : ROOTS) {
            String rootPath = rootDir(context, root).getPath();
            if (path.startsWith(rootPath + File.separator)) {
                String rest = path.substring(rootPath.length() + 1);
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath("/" + root + "/" + Uri.encode(rest, "/")).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private static File rootDir(Context context, String root) {
        File dir = root.equals("cache") ? context.getCacheDir() : context.getFilesDir();
        try {
            return dir.getCanonicalFile();
        } catch (IOException e) {
            return dir.getAbsoluteFile();
        }
    }

    // The file a uri of this provider names; refuses roots it doesn't serve and paths leaving the root.
    private File fileFor(Uri uri) throws FileNotFoundException {
        String encoded = uri.getEncodedPath();
        int slash = encoded == null ? -1 : encoded.indexOf('/', 1);
        String root = slash < 0 ? "" : Uri.decode(encoded.substring(1, slash));
        if (!root.equals(ROOTS[0]) && !root.equals(ROOTS[1])) {
            // An unserved root gives FileNotFoundException here. androidx throws
            // IllegalArgumentException, so there query and delete fail, where this provider
            // returns null or 0.
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        File dir = rootDir(getContext(), root);
        File file;
        try {
            file = new File(dir, Uri.decode(encoded.substring(slash + 1))).getCanonicalFile();
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to resolve canonical path for " + uri);
        }
        if (!file.getPath().startsWith(dir.getPath() + File.separator)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    /**
     * No attachInfo override here. androidx's FileProvider throws a SecurityException when it is
     * exported or does not grant uri permissions, while this one accepts any manifest entry.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** The file's display name and size, as OpenableColumns. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(projection[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }
}
