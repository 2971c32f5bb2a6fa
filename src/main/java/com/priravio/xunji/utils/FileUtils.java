/*
 * Static helpers for external storage space, folder creation, file existence, loading drawables
 * and copying a stream into a file.
 */
package com.priravio.xunji.utils;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Free space on the external storage, in MB.
     */
    public static double getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Converts bytes to MB; for example, 524288000 bytes give 500.0.
        return stat.getAvailableBytes() / (1024.0 * 1024.0);
    }

    public static void createDir(String path) {
        // Also creates missing parent folders. The result is ignored, so an existing folder causes
        // no error.
        new File(path).mkdirs();
    }

    public static boolean isFileExists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }

    public static void writeToFile(String path, InputStream in) {
        // Try-with-resources closes only the output. The input stays open for the caller, and an
        // I/O error is printed rather than passed on.
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
