/*
 * Shows the signed-in user's avatar, real name and password state, and offers four actions: change
 * the avatar, open the name or password screens, or log out. Changing the avatar goes through a
 * popup that is created once and kept; onActivityResult reads the capture Uri and file it holds,
 * fixes rotation or resolves the Uri, asks it to crop to 720 by 720, then saves the cropped bitmap
 * and uploads it. Network replies arrive in onResponse keyed by request code, HEAD_REQUEST_CODE
 * for the upload and 9527 for logout. User data is read from and written to the shared
 * MyApplication.mDbConfig.
 */
package com.taltevio.llt.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.utils.UploadHeadUtils;
import com.taltevio.llt.worker.widget.ExitDialog;
import com.taltevio.llt.worker.widget.ShadowDismissPopupWindow1;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class MyAccountActivity extends BaseActivity implements OnClickListener, OnHttpListener {
    private DisplayImageOptions imageOptiions;
    private UserBiz             mUserBiz             = null;

    private TextView            account_name, account_pwd;
    private CircleImageView     head_icon;
    /**
     * Request codes matched in onActivityResult: 1 for a camera capture, 2 for a gallery pick and
     * 3 for the finished crop; 4 tags the avatar upload reply.
     */
    private final int PICK_FROM_CAMERA      = 1;
    private final int PICK_FROM_FILE        = 2;
    private final int CROP_FROM_CAMERA_Big  = 3;
    private final int HEAD_REQUEST_CODE     = 4;
    private final int HEAD_REQUEST_CODE_NAME     = 5;
    private final int HEAD_REQUEST_CODE_SEX     = 6;
    private ShadowDismissPopupWindow1 mPopWindow;
    public  boolean                  isOpen;

    @Override
    protected void onCreate(Bundle savedState, String intentAction) {
        setContentView(R.layout.my_account);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");

        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_pwd).setOnClickListener(this);

        head_icon = (CircleImageView) findViewById(R.id.head_icon);

        account_name = (TextView) findViewById(R.id.tv_acconut_name);

        account_pwd = (TextView) findViewById(R.id.tv_change_pwd);
    }

    @Override
    protected void initialize() {
        mUserBiz = new UserBiz(this);
        mUserBiz.setHttpListener(this);

        // The default logo stands in while loading, on failure and for an empty URI, which
        // initAcount passes when no avatar is stored.
        imageOptiions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_logo)
                .showImageOnFail(R.mipmap.default_logo).showImageOnLoading(R.mipmap.default_logo).build();
        initAcount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_quit:// 退出登录
            showExitDialog();
            break;
        case R.id.rl_head:// 修改头像
            // Hides the keyboard before the popup opens at the bottom of the screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The popup is created once and reused, so the capture Uri and file it holds are still
            // there when the captured or picked image comes back.
            if (mPopWindow ==null){
                mPopWindow = new ShadowDismissPopupWindow1(this);
            }
            mPopWindow.showAtLocation((View) findViewById(R.id.rl_head), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_name:// 修改姓名
            startIntent(ChangeNameActivity.class);
            break;
        case R.id.rl_pwd:// 修改密码
            startIntent(ModifyPWDActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case PICK_FROM_CAMERA:
            try {
                // Reads the rotation of the captured file, rotates the decoded bitmap to match,
                // and stores it in the media store so the crop starts from an upright image under
                // a new content Uri. If the capture cannot be opened, the exception is printed and
                // the crop still runs on the original Uri.
                int degree = UploadHeadUtils.readPictureDegree(mPopWindow.dropFile.getAbsolutePath());
                Bitmap bitmap = UploadHeadUtils.rotaingImageView(degree, BitmapFactory.decodeStream(getContentResolver().openInputStream(
                        mPopWindow.mImageCaptureUri)));
                mPopWindow.mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mPopWindow.cropImageUri(720, 720, CROP_FROM_CAMERA_Big);
            break;
        case PICK_FROM_FILE:
            if (data != null) {
                try {
                    mPopWindow.mImageCaptureUri = data.getData();
                    // Uris containing this marker string are turned into a file path and then into
                    // a content Uri before cropping.
                    if (mPopWindow.mImageCaptureUri.toString().contains("com.miui.gallery.open")) {
                        mPopWindow.mImageCaptureUri = UploadHeadUtils.getImageContentUri(MyAccountActivity.this, new File(UploadHeadUtils.getRealFilePath(MyAccountActivity.this, mPopWindow.mImageCaptureUri)));
                    }
                    mPopWindow.cropImageUri(720, 720, CROP_FROM_CAMERA_Big);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case CROP_FROM_CAMERA_Big:// 裁减图片后
            if (data != null) {
                try {
                    // The cropped image is read back from the popup's current Uri and saved to the
                    // external storage root under a name made from the current time in
                    // milliseconds.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(
                            mPopWindow.mImageCaptureUri));
                    String imageAbsName = UploadHeadUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory()
                            .getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
                    try {
                        long fileSize = FileUtil.getFileSize(new File(imageAbsName));
                        // Only a non-empty file is uploaded, and its reply is routed to HEAD_REQUEST_CODE.
                        if (fileSize > 0) {
                            mUserBiz.addRequestCode(HEAD_REQUEST_CODE);
                            mUserBiz.uploadHead(imageAbsName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Confirming dismisses the dialog and sends a logout tagged 9527, which onResponse matches;
     * cancelling only dismisses it.
     */
    private void showExitDialog() {
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setYesOnclickListener("确定", new ExitDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                exitDialog.dismiss();
                mUserBiz.addRequestCode(9527);
                mUserBiz.logout();
            }
        });
        exitDialog.setNoOnclickListener("取消", new ExitDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                exitDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        switch (requestCode) {
        case HEAD_REQUEST_CODE:
            if (HEAD_REQUEST_CODE == requestCode) {
                // The upload reply is cast to a String path; a null leaves the stored avatar
                // unchanged, while a new path is saved, broadcast and reloaded into the avatar
                // view.
                String newHeadPath = (String) result;
                if (newHeadPath != null) {
                    MyApplication.mDbConfig.setUserAvatar(newHeadPath);
                    sendBroadcast(Constants.AVATOR_HAS_CHNNGE);// 通知修改成功
                    initAcount();
                }
            }
            break;
        case 9527:// 退出登录
            // A true result clears the stored user info, opens the login screen and closes both
            // the main screen and this one; false shows a toast, and a non-Boolean reply does
            // nothing.
            if (result instanceof Boolean) {
                boolean status = (Boolean) result;
                if (status) {
                    sendBroadcast(Constants.BROADCASE_INTENT_MORE_EXIT);// 通知退出成功
                    MyApplication.mDbConfig.updateUserInfo(null);
                    startIntent(LoginActiviy.class);
                    MainActivity.getInstance().finish();// 关闭首页
                    finish();// 关闭个人信息页面
                } else {
                    ToastUtil.show(this, "退出失败");
                }
            }
            break;

        default:
            break;
        }
    }

    private void initAcount() {
        // The image URL is the host from the api.server.host system property, or the default in
        // the code, plus a slash and the stored avatar path; with an avatar path of upload/a.png
        // and no property set, it ends in /upload/a.png.
        ImageLoader.getInstance().displayImage(
                TextUtils.isEmpty(MyApplication.mDbConfig.getUserAvatar()) ? "" : System.getProperty("api.server.host", "http://server.example") + "/" + MyApplication.mDbConfig.getUserAvatar(),
                head_icon, imageOptiions);
    }

    @Override
    public void onFailure(String error, int responseCode, int requestCode) {
        // Every failed request, whether upload or logout, is only toasted.
        ToastUtil.show(this, error);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Name and password label are reread from mDbConfig on each start, so they pick up any
        // change stored while this screen was hidden; a true password state shows 修改密码, otherwise
        // 设置密码.
        account_name.setText(MyApplication.mDbConfig.getReal_name());
        account_pwd.setText(MyApplication.mDbConfig.getPWDState() ? "修改密码" : "设置密码");
    }
}
