/*
 * Deletes a file or a whole directory tree depth first, because a directory must be empty before
 * it can be deleted. A plain file lists no children and is deleted directly.
 */
package com.daltedex.dialer.base;

import java.io.File;

public class FileUtils {
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
