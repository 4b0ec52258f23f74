package com.landatia.library.utils;

import android.content.Context;

import java.util.Collection;

public class Utils {

    /**
     * Null counts as empty.
     */
    public static boolean isCollectionEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isTel(String tel) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail. A null tel
        // throws.
        return tel.matches("1[3-9]\\d{9}");
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showLongTost(context, text);
    }
}
