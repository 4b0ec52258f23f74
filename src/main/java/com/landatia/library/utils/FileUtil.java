/*
 * Reports a file's size as the byte count its input stream says is available. When the file is
 * absent, it creates an empty file and returns 0.
 */
package com.landatia.library.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }
}
