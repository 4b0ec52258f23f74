/*
 * Base64 through android.util.Base64: encoding adds no line breaks, and decoding uses the default
 * flags.
 */
package com.landatia.library.utils;

import android.util.Base64;

public class BASE64 {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
