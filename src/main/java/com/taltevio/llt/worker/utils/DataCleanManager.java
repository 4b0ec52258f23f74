/*
 * Both methods walk the internal and external cache folders recursively; a null external cache
 * folder counts as 0 bytes and is skipped when clearing.
 */
package com.taltevio.llt.worker.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        String[] units = {"B", "K", "M", "G"};
        int i = 0;
        // The size is divided by 1024 at most three times: 3,670,016 bytes becomes 3584, then 3.5,
        // printed as "3.5M". Below 1024 it prints as whole bytes, such as "512B", and it never
        // goes past "G".
        for (; size >= 1024 && i < 3; i++)
            size /= 1024;
        return i == 0 ? (long) size + "B" : String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null)
            return 0;
        if (f.isFile())
            return f.length();
        long size = 0;
        File[] files = f.listFiles();
        // listFiles returns null for a folder that can't be listed, which then counts as 0 bytes.
        if (files != null)
            for (File c : files)
                size += size(c);
        return size;
    }

    /** Deletes what the folder holds, not the folder itself. */
    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null)
            for (File c : files) {
                // The recursion empties a subfolder first, since File.delete does not remove a
                // folder that still holds files.
                delete(c);
                c.delete();
            }
    }
}
