/*
 * Every toast goes through the library's long toast; the resource overload resolves the string and
 * then calls the text version.
 */
package com.taltevio.llt.worker.utils;

import android.content.Context;

import com.landatia.library.utils.ToastUtils;

public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.showLongTost(context, text);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
