/*
 * Tells whether a path names an existing regular file; a null path, a missing path or a directory
 * all give false.
 */
package com.mirinor.baselibrary.utils;

import java.io.File;

public class FileUtils {

    public static boolean isExistingFile(String path) {
        return path != null && new File(path).isFile();
    }
}
