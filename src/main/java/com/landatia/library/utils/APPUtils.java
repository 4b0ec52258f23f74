/*
 * Static helpers that read this app's version name and code, the device ID, maker and model, test
 * whether the camera opens, check the external-storage permissions, and show a blocking notice
 * that closes the current screen. The methods share no state and do not call each other. Every
 * method except the camera probe needs a Context, and the notice needs that Context to be an
 * Activity.
 */
package com.landatia.library.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

public class APPUtils {

    public static String getAppVersionName(Context context) {
        try {
            // Looks up this app's own package with flags 0. Any failure, such as the package name
            // not being found, gives an empty string instead of an exception.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // -1 marks a failed lookup, so callers can tell it apart from a real version code.
            return -1;
        }
    }

    public static String getPhoneIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The caller must hold the phone-state permission for getDeviceId.
        return tm.getDeviceId();
    }

    public static String getPhoneModel(Context context) {
        String manufacturer = "";
        String model = "";
        try {
            // MANUFACTURER and MODEL are read through reflection. They are static fields, so the
            // Build instance passed to get is ignored. If a read fails, its empty default stays,
            // so the result can be " Pixel", "Maker " or just " ".
            Class myClass = Class.forName("android.os.Build");
            Build b = new Build();
            Field field = myClass.getField("MANUFACTURER");
            manufacturer = (String) field.get(b);

            field = myClass.getField("MODEL");
            model = (String) field.get(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer + " " + model;
    }

    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Opening the camera and writing back its own parameters fails if the camera is
            // absent, busy or blocked. Any such exception, including a null from open, makes the
            // result false.
            mCamera = Camera.open();
            mCamera.setParameters(mCamera.getParameters());
        } catch (Exception e) {
            e.printStackTrace();
            isCanUse = false;
        }

        // 无论检测是否成功, 都要释放已打开的相机
        if (mCamera != null) {
            mCamera.release();
        }
        return isCanUse;
    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean hasReadExternalStoragePermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * context must be an Activity, because the button casts it to one in order to finish it.
     */
    public static void showMissingPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("当前应用缺少必要权限,暂无法使用此功能");

        // 确定后关闭当前界面
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                });
        // Not cancelable, so the back key cannot dismiss the notice. The only way out is the
        // button, which closes the screen.
        builder.setCancelable(false);
        builder.create().show();
    }
}
