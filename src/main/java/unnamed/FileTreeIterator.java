package unnamed;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FilesKt;

/** The root and every file and directory under it, top-down, as Kotlin's File.walk(). */
public final class FileTreeIterator implements Iterator<File> {
    private final Iterator<File> walk;

    public FileTreeIterator(FileTree tree) {
        this.walk = FilesKt.walkTopDown(tree.root).iterator();
    }

    @Override
    public boolean hasNext() {
        return walk.hasNext();
    }

    @Override
    public File next() {
        return walk.next();
    }
}
