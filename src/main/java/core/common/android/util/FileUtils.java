package core.common.android.util;

import java.io.File;

/**
 * File helpers for the log and crash code: making a directory tree, checking a saved directory
 * path, moving a file aside.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Makes the directory and its missing parents; true when it exists afterwards. */
    public static boolean createDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** True when the path names an existing, writable directory. */
    public static boolean isValidPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }

    /** Moves the file aside in its directory under its name plus "_" and the current time. */
    public static boolean renameFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        return file.renameTo(new File(file.getParentFile(), file.getName() + "_" + System.currentTimeMillis()));
    }
}
