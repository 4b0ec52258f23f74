package com.landatia.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The one toast of the app; Utils.showToast and the app's ToastUtil hand on to it.
 */
public class ToastUtils {

    public static void showLongTost(Context context, String text) {
        // Always LENGTH_LONG. It must be called on a thread with a Looper.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
