/*
 * Logs an info message tagged with the given class's simple name.
 */
package com.landatia.library.utils;

import android.util.Log;

public class LogUtil {

    public static void info(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
