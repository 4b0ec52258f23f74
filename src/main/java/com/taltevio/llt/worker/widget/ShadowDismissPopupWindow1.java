/*
 * Bottom popup offering three choices for a new picture: camera, gallery or cancel. Camera and
 * gallery each check permissions first and close the popup either way. Both launches go through
 * the host Activity's startActivityForResult, so their results arrive there under PICK_FROM_CAMERA
 * or PICK_FROM_FILE. The camera path writes to a timestamped file in MyApplication.IMGCACHE and
 * records its URI in mImageCaptureUri. cropImageUri uses that same URI as both crop input and
 * output, so mImageCaptureUri must be set, by a camera capture or by the caller, before cropping.
 */
package com.taltevio.llt.worker.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.application.MyApplication;
import com.landatia.library.utils.APPUtils;
import com.landatia.library.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShadowDismissPopupWindow1 extends PopupWindow {

    private Context context;

    /**
     * Public so the host can read the capture URI after the result returns; cropImageUri also uses
     * it as the crop input and output.
     */
    public Uri mImageCaptureUri;

    private Activity activity;

    public final static int PICK_FROM_CAMERA = 1;
    public final static int PICK_FROM_FILE = 2;
    public final static int CROP_FROM_CAMERA_BIG = 3;

    /**
     * Points at the capture file after pickFromCamera; cropImageUri reassigns it to a new crop
     * file name.
     */
    public File dropFile;
    private String imgPath;

    /**
     * 显示图片填充控件布局弹出窗口
     *
     */
    public ShadowDismissPopupWindow1(final Activity context) {
        super(context);

        this.context = context;
        activity = context;
        View contentView;

        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.user_myinformation_head_pow, null);
        Button user_myinformation_head1_btn_id = (Button) contentView
                .findViewById(R.id.user_myinformation_head1_btn);
        user_myinformation_head1_btn_id
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The camera path needs a usable camera plus both storage permissions; if
                        // any is missing, the popup closes and the missing-permission dialog is
                        // shown instead.
                        if (APPUtils.cameraIsCanUse() && APPUtils.hasWriteExternalStoragePermission(ShadowDismissPopupWindow1.this.context) && APPUtils.hasReadExternalStoragePermission(ShadowDismissPopupWindow1.this.context)) {

                            pickFromCamera();
                            ShadowDismissPopupWindow1.this.dismiss();
                        } else {
                            ShadowDismissPopupWindow1.this.dismiss();
                            APPUtils.showMissingPermissionDialog(ShadowDismissPopupWindow1.this.context);
                        }
                    }
                });

        Button user_myinformation_head2_btn_id = (Button) contentView
                .findViewById(R.id.user_myinformation_head2_btn);
        user_myinformation_head2_btn_id
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The gallery path checks only the storage permissions, not the camera.
                        if (APPUtils.hasWriteExternalStoragePermission(ShadowDismissPopupWindow1.this.context) && APPUtils.hasReadExternalStoragePermission(ShadowDismissPopupWindow1.this.context)) {

                            pickFromFile();
                            ShadowDismissPopupWindow1.this.dismiss();
                        } else {
                            ShadowDismissPopupWindow1.this.dismiss();
                            APPUtils.showMissingPermissionDialog(ShadowDismissPopupWindow1.this.context);
                        }
                    }
                });

         Button user_myinformation_head_cancel_btn_id = (Button) contentView
                .findViewById(R.id.user_myinformation_head_cancel_btn);
        user_myinformation_head_cancel_btn_id
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShadowDismissPopupWindow1.this.dismiss();
                    }
                });

        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // 设置弹出窗口的布局视图
        setContentView(contentView);
        // 设置弹出窗口的宽度为填充整个屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高度为此视图的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        // Dismisses when a release on the content view lands at a y smaller than its height; the
        // handler returns true, so it consumes every touch that reaches the view.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.getHeight();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 从图库中选择
     */
    private void pickFromFile() {
        // ACTION_PICK with an image MIME type, wrapped in a chooser so the user picks which app
        // opens.
        Intent mIntent = new Intent();
        mIntent.setType("image/*");
        mIntent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(Intent.createChooser(mIntent,
                "Complete action using"), PICK_FROM_FILE);
    }

    private void pickFromCamera() {
        Intent mCameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The name carries the current time in milliseconds, e.g. 1000 gives tmp_avatar_1000.jpg,
        // so each capture gets its own file.
        dropFile = new File(MyApplication.IMGCACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis())
                + ".jpg");

        dropFile.getParentFile().mkdirs();
        // A leftover file with the same name is deleted and recreated empty; a failed create is
        // only logged.
        if (dropFile.exists()) {
            dropFile.delete();
            try {
                dropFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mImageCaptureUri = FileProvider.getUriForFile(context, "com.taltevio.llt.worker.provider", dropFile);
        } else {
            mImageCaptureUri = Uri.fromFile(dropFile);
        }

        mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        // If no camera app resolves the intent, ActivityNotFoundException is caught and logged,
        // and nothing else happens.
        try {
            mCameraIntent.putExtra("return-data", true);
            activity.startActivityForResult(mCameraIntent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to FileUtil.getFileSize and passes on any exception it throws.
     */
    public static long getFileSize(File f) throws Exception {
        return FileUtil.getFileSize(f);
    }

    /************ 裁剪 ***********************/
    public void cropImageUri(int outputX, int outputY, int requestCode) {
        File file = new File(MyApplication.IMGCACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        dropFile = new File(MyApplication.IMGCACHE, "tmp_avatar2_" + String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // Targets the camera app's crop action with mImageCaptureUri as data, and grants read and
        // write so the crop app can open and overwrite it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");


        // If no installed activity handles the crop action, a toast is shown and no crop starts.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(activity, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();

            return;
        } else {
            // Forces a 1:1 crop scaled to outputX by outputY, e.g. 200 and 200 give a 200x200
            // square, and scales up smaller images.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            // Output goes back to mImageCaptureUri and return-data is false, so the crop app is
            // asked to write JPEG to that URI instead of returning a bitmap in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            // The caller's requestCode, such as CROP_FROM_CAMERA_BIG, identifies the crop result
            // in the host Activity.
            activity.startActivityForResult(intent, requestCode);
        }

    }

}
