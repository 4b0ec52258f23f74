package com.taltevio.llt.worker.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the avatar: rotation of a capture, content Uri and file path of an image, and saving it.
 */
public class UploadHeadUtils {

    /** The rotation in degrees that the image's EXIF orientation asks for; 0 if it can't be read. */
    public static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations are mapped. Every other orientation, mirrored ones
            // included, gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // At 0 degrees on an immutable bitmap, the input itself may come back, so check before
        // recycling the original.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The media store's Uri of the image file, inserting it when the store does not know it. */
    public static Uri getImageContentUri(Context context, File file) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The file is looked up by its DATA path. The cursor closes at the end of the try block.
        try (Cursor c = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            if (c != null && c.moveToFirst())
                return Uri.withAppendedPath(images, c.getString(0));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // When the store has no row for the path, inserting the path gives the file a content Uri.
        return context.getContentResolver().insert(images, values);
    }

    /** The file path of a file or content Uri. */
    public static String getRealFilePath(Context context, Uri uri) {
        // Any scheme other than content, file or none included, returns the Uri's path as it is.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // This gives null when the provider returns no cursor or no row.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Writes the bitmap as dirPath/fileName.jpg (JPEG) and returns that file's absolute path. */
    public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) throws FileNotFoundException {
        File file = new File(dirPath, fileName + ".jpg");
        // Missing folders are made first. If the file still can't be created, the stream below
        // throws FileNotFoundException.
        file.getParentFile().mkdirs();
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            // A failed close is only logged, and the path is still returned.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
