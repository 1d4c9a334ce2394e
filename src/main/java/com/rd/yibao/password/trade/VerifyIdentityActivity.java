/*
 * Guides the user through supplying images of the front and then the back of an identity card,
 * then asks the server to reset the trade password. Tapping the photo view offers gallery or
 * camera. Either source ends in the temp photo file, which is passed to EditProfileActivity for a
 * rectangular crop, and the image_path that screen returns is recorded for the current side. The
 * next button moves from side 1 to side 2 only once the front is set, and submits both paths with
 * the phone and code extras once the back is set. A successful submit refreshes the stored user
 * info and opens ResetResultActivity, while storage and camera permission results resume the step
 * they interrupted.
 */
package com.rd.yibao.password.trade;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.MessageDialog;
import com.rd.yibao.mine.EditProfileActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.params.ResetTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetUserResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.PermissionUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.dialog.TipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 校验身份页面
 */
public class VerifyIdentityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application context used for the drawable lookup when switching to the back side; it is
     * taken in onCreate.
     */
    private Context appContext;
    @ViewInject(R.id.img_photo)
    private ImageView photoImageView;
    @ViewInject(R.id.img_idcard)
    private ImageView idCardImageView;
    @ViewInject(R.id.tv_idcard_notice)
    private TextView idCardNoticeView;
    @ViewInject(R.id.btn_next)
    private TextView nextButton;
    private String phoneNum;
    private String codeNum;
    /**
     * Rebuilt by initTempPhotoFile before each capture and at the start of every onActivityResult;
     * camera output and gallery copies share this one file, so each new image overwrites the last.
     */
    private File tempPhotoFile;
    /**
     * Path handed to the crop screen; it is only ever set to the temp file's path.
     */
    private String photoPath;
    /**
     * Paths returned as image_path by the crop screen for each side; submitIdCards sends them as
     * they are, while display prepends a fixed host prefix.
     */
    private String idFrontImagePath;
    private String idBackImagePath;
    /**
     * Last result intent; copyPickedImage reads the picked URI from it, including when it runs
     * later from the storage permission callback.
     */
    private Intent resultIntent;
    private final String tag = VerifyIdentityActivity.class.getSimpleName();
    /**
     * Request codes matched in onRequestPermissionsResult, so the two values must stay distinct.
     */
    private final int storagePermissionCode = 100;
    private final int cameraPermissionCode = 200;
    /**
     * Starts at 1 and becomes 2 once next is pressed with the front set; it also decides which
     * side a returned crop fills.
     */
    private int idCardSide = 1;//判断是身份证正面还是反面


    /**
     * File name used in both the external storage root and the internal files directory chosen by
     * initTempPhotoFile.
     */
    public String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    //用来判断正反面是否上传了
    private Boolean frontUploaded = false;
    private Boolean backUploaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        ViewUtils.inject(this);
        appContext = getApplicationContext();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, data + "      " + resultCode);
        // Recreated here because the activity may have been rebuilt while the camera or gallery
        // was open, which would leave tempPhotoFile null.
        initTempPhotoFile();
        this.resultIntent = data;
        // 402 is the request code used in startCameraCapture; with EXTRA_OUTPUT set, the photo is
        // already in tempPhotoFile, so data is not read for it.
        if (requestCode == 402) {
            if (resultCode == Activity.RESULT_OK) {
                photoPath = tempPhotoFile.getPath();
                openCropActivity();
            }
        } else if (requestCode == Common.RESULT_CHOOSE_IMG) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Copying from the picked URI into the temp file needs write access; without
                    // it the copy waits for the storage permission callback.
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionCode);
                    } else {
                        copyPickedImage();
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }

        // Crop results are read from a result extra rather than from resultCode, with
        // RESULT_DEFAULT used when the extra is missing.
        if (data != null) {
            int result = data.getIntExtra("result", Common.RESULT_DEFAULT);
            if (result == Activity.RESULT_OK && requestCode == Common.REQUEST_EDIT_PROFILE) {
                AppLog.error(tag, "http://image-upload.example" + data.getStringExtra("image_path"));
                // The returned path fills whichever side is current, so cropping the front again
                // before pressing next replaces idFrontImagePath and shows the new image.
                if (idCardSide == 1) {
                    idFrontImagePath = data.getStringExtra("image_path");
                    loadImage(idCardImageView, "http://image-upload.example" + idFrontImagePath);
                    frontUploaded = true;
                } else {
                    idBackImagePath = data.getStringExtra("image_path");
                    loadImage(idCardImageView, "http://image-upload.example" + idBackImagePath);
                    backUploaded = true;
                }

            }
        }
    }

    /**
     * Copies the gallery image behind resultIntent's URI into tempPhotoFile and opens the crop
     * screen on that copy; any exception, including from a null result intent, shows the
     * unreadable-image toast instead.
     */
    private void copyPickedImage() {
        try {
            InputStream inputStream = getContentResolver().openInputStream(resultIntent.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            photoPath = tempPhotoFile.getPath();
            openCropActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.image_unreadable));
        }
    }

    @Override
    public void onRequest(int status, int requestCode, Object responseObj) {
        // Only results with an OK status are dispatched to the handlers below; the base class is
        // called afterwards for every result.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) responseObj;
            switch (requestCode) {
                case RequestCode.RESET_TRADE_PASSWORD:
                    handleSubmitResponse(response);
                    break;
                case RequestCode.GET_USER:
                    handleUserInfoResponse(response);
                    break;

            }
        }
        super.onRequest(status, requestCode, responseObj);
    }

    private void initView() {
        setActionBarTitle(getString(R.string.reset_transaction_pwd));
        // Either extra may be null; both are stored and later sent unchanged by submitIdCards.
        phoneNum = getIntent().getStringExtra("phone_num");
        codeNum = getIntent().getStringExtra("code_num");
        photoImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_photo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Item order matters: the listener below maps index 0 to gallery and index 1 to
                // camera.
                builder.setItems(new String[]{
                        getString(R.string.gallery),
                        getString(R.string.camera)
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                pickFromGallery();
                                break;
                            case 1:
                                takePhoto();
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.btn_next:
                // Two-step button: on the front side it switches the prompt, placeholder image and
                // label to the back side; on the back side it submits. The single card view then
                // shows the back placeholder, so the front image is no longer displayed.
                if (idCardSide == 1) {
                    if (frontUploaded) {
                        idCardNoticeView.setText(getString(R.string.push_idcard_back));
                        idCardImageView.setImageDrawable(ActivityCompat.getDrawable(appContext, R.drawable.ic_idcard_back));
                        nextButton.setText(getString(R.string.submit));
                        idCardSide = 2;
                    } else {
                        ToastUtils.showToast(this, getString(R.string.choise_idcard_face_error));
                    }
                } else {
                    if (backUploaded) {
                        submitIdCards();
                    } else {
                        ToastUtils.showToast(this, getString(R.string.choise_idcard_back_error));
                    }
                }
                break;
        }
    }


    /**
     * 提交身份证图片
     */
    private void submitIdCards() {
        // Sends both stored paths with the phone and code extras; the answer returns through
        // onRequest as RESET_TRADE_PASSWORD.
        ResetTradePasswordParam param = new ResetTradePasswordParam(this);
        param.setMobileNo(phoneNum);
        param.setCode(codeNum);
        param.setIdFrontImgUrl(idFrontImagePath);
        param.setIdBackImgUrl(idBackImagePath);
        Api.getInstance().getUserService().checkResetTradePassword(param, this);
    }

    private void handleSubmitResponse(BaseResponse response) {
        if (response != null && (response instanceof CommonResponse)) {
            CommonResponse res = (CommonResponse) response;
            if (res.isSuccess()) {
                // The user refresh is sent and the result screen opened at once; the refresh
                // answer arrives later through onRequest and only updates UserConfig.
                requestUserInfo();
                openResetResult();
            } else {
                handleServerError(res);
            }
        }
    }

    /**
     * 重设交易密码成功刷新用户信息
     */
    private void requestUserInfo() {
        GetUserParam param = new GetUserParam(this);
        Api.getInstance().getUserService().fetchUser(param, this);
    }

    private void handleUserInfoResponse(BaseResponse response) {
        if (response != null && (response instanceof GetUserResponse)) {
            GetUserResponse res = (GetUserResponse) response;
            // Stores the user only when the success flag, result and data are all present; any
            // missing piece goes to the server error handler.
            if (res.isSuccess() && res.getResult() != null && res.getResult().getData() != null) {
                UserConfig.getInstance().storeUserInfo(res.getResult().getData());
            } else {
                handleServerError(res);
            }
        }
    }


    /**
     * 打开手机图库
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked URI comes back in the result intent under RESULT_CHOOSE_IMG.
        startActivityForResult(intent, Common.RESULT_CHOOSE_IMG);
    }

    /**
     * 打开手机拍照
     */
    private void takePhoto() {
        // The target file is set before the permission check, so startCameraCapture writes to it
        // whether it is called here or from the permission callback.
        initTempPhotoFile();
        try {
            String storageState = Environment.getExternalStorageState();
            // Without mounted external storage this method returns without opening the camera or
            // showing any message.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                // 手机摄像头权限申请
                try {
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, cameraPermissionCode);
                    } else {
                        startCameraCapture();
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showCameraErrorDialog();
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.e(tag, "Can't take picture", e);
            ToastUtils.showToast(this, "Can't take picture");
        }
    }

    /**
     * 打开相机拍照
     */
    private void startCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//android.media.action.IMAGE_CAPTURE
        // EXTRA_OUTPUT makes the camera write the full image to tempPhotoFile, and the request
        // code matches the 402 branch in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 402);
    }

    /**
     * 拍照功能的权限获取
     */
    public static boolean canOpenCamera(Context context) {
        // Reports whether the default camera can be opened and its parameters written back; any
        // exception gives false, and an opened camera is released in the finally block either way.
        Camera camera = null;
        boolean canUse = true;

        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);
        } catch (Exception e) {
            canUse = false;
        } finally {
            try {
                if (camera != null) {
                    camera.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    /**
     * 打开相机出现错误提示窗口
     */
    private void showCameraErrorDialog() {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setMessage(R.string.err_camera);
        builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void initTempPhotoFile() {
        // Prefers the external storage root and falls back to the app's internal files directory
        // when storage is not mounted, keeping the same file name.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            tempPhotoFile = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte image is
        // written as 1024, 1024 and 452 bytes. Neither stream is closed here.
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        while ((byteCount = input.read(buffer)) != -1) {
            output.write(buffer, 0, byteCount);
        }
    }

    private void loadImage(ImageView imageView, String uri) {
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(uri).into(imageView);
    }

    private void openResetResult() {
        Intent intent = new Intent(this, ResetResultActivity.class);
        // Only the phone number is forwarded to the result screen.
        intent.putExtra("phone_num", phoneNum);
        startActivityForResult(intent, Common.REQUEST_RESET_RESULT);
    }

    private void openCropActivity() {
        // Requests a rectangular crop of photoPath; the crop screen's answer comes back under
        // REQUEST_EDIT_PROFILE with image_path.
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra("image_path", photoPath);
        intent.putExtra("crop_type", "rect");
        startActivityForResult(intent, Common.REQUEST_EDIT_PROFILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns no results and counts as cancelled.
        if (grantResults.length == 0) {
            return;
        }
        // Only grantResults[0] is checked, which matches the single permission asked in each
        // request.
        switch (requestCode) {
            case storagePermissionCode:
                // A granted storage permission resumes the gallery copy using the saved
                // resultIntent; a denial offers a dialog that can open the app settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    copyPickedImage();
                } else {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.show();
                    tipDialog.setMessage(getString(R.string.permission_tip_storage));
                    tipDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.bt_cancel:
                                    tipDialog.dismiss();
                                    break;
                                case R.id.bt_comfirm:
                                    openAppSettings();
                                    tipDialog.dismiss();
                                    break;
                            }
                        }
                    });

                }
                break;
            case cameraPermissionCode:
                // A granted camera permission opens the capture directly, relying on the
                // tempPhotoFile that takePhoto set before asking.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraCapture();
                } else {
                    final TipDialog dialog = new TipDialog(this);
                    dialog.show();
                    dialog.setMessage(getString(R.string.permission_tip_camer));
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.bt_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.bt_comfirm:
                                    openAppSettings();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * 打开应用系统设置界面
     */
    private void openAppSettings() {
        // Open this app's details page through the public settings action.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }


}
