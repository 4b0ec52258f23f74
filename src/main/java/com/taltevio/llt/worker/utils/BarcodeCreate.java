package com.taltevio.llt.worker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

public class BarcodeCreate {

    /**
     * barType 2 is a QR code, any other a Code 128 bar code; null if the contents can't be encoded.
     * displayCode (the text under a bar code) is not drawn.
     */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean displayCode, int barType) {
        try {
            // The UTF-8 hint allows non-ASCII contents. The writer may return a larger matrix than
            // width and height ask for, so the bitmap takes the matrix size.
            BitMatrix m = new MultiFormatWriter().encode(contents, barType == 2 ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128,
                    width, height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
            int w = m.getWidth(), h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
