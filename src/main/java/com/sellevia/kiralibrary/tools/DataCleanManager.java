/*
 * Measures a folder by summing file lengths recursively and turns the byte count into readable
 * text. It also empties the app's external cache directory, but only when external storage is
 * mounted. Cleaning walks the tree depth-first, so each directory is emptied before delete is
 * called on it.
 */
package com.sellevia.kiralibrary.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cache size as readable text and cleaning of the external cache.
 */
public class DataCleanManager {
    /**
     * Total size of the folder, e.g. "0.0Byte", "12.50KB" or "1.20MB"; a null or missing folder
     * counts as 0.
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes rather than throwing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when a directory cannot be read, and such a directory adds
        // nothing.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // The top directory itself is kept; only its contents are removed.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            // Children go first because File.delete does not remove a non-empty directory; the
            // boolean result is ignored.
            f.delete();
        }
    }

    private static String getFormatSize(double size) {
        if (size < 1024) {
            // Below 1024 the double prints as is, e.g. 512 gives "512.0Byte".
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        // Example: 1572864 bytes is divided twice, to 1.5 with i = 1, which gives "1.50MB"; the i
        // bound stops at TB for very large sizes.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Rounds half-up to two places, e.g. 12.345 becomes 12.35 in most cases, though the exact
        // binary value of the double decides the borderline ones.
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
