package com.priravio.xunji.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * Resolves picked content to files.
 */
public class OtherUtils {

    /**
     * The file path of a picked image: the media store's path where it has one, otherwise a copy
     * in the app's files folder, which the FileProvider covers. Null when nothing can be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // uri must not be null. A file URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // A null DATA value falls through to copying the content.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The file name is always the same, so each pick overwrites the previous copy.
            String path = new File(context.getFilesDir(), "picked_image").getAbsolutePath();
            FileUtils.writeToFile(path, in);
            // The path is returned even if writing failed, because writeToFile only prints its
            // errors.
            return path;
        } catch (Exception e) {
            return null;
        }
    }
}
