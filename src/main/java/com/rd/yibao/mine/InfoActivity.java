/*
 * Shows the user's avatar, nickname, sign and masked phone number from UserConfig, and lets the
 * user change them. Tapping the avatar row offers gallery or camera. Either way the image lands in
 * one temp file whose path goes to the change-image screen, and a missing storage or camera
 * permission is requested first and resumed in onRequestPermissionsResult. Edits return through
 * onActivityResult and set userInfoChanged; the avatar case also refetches the user, and the reply
 * arrives in onRequest. Leaving the screen sends a change broadcast only if that flag was set.
 */
package com.rd.yibao.mine;

import android.Manifest;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.MessageDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetUserResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.PermissionUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.dialog.TipDialog;
import com.rd.yibao.view.webview.AvatarTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人信息界面
 * 
 */
public class InfoActivity extends BaseActivity implements OnClickListener {

    private final String tag = InfoActivity.class.getSimpleName();

    /**
     * Request codes for the runtime permission prompts; onRequestPermissionsResult switches on
     * them, so they must stay distinct from each other.
     */
    private final int storagePermissionRequestCode = 100;
    private final int cameraPermissionRequestCode = 200;

    // 拍照文件的名字
    public String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * The camera writes into this file and the gallery copy is written into it; initTempPhotoFile
     * reassigns it before each use.
     */
    private File tempPhotoFile;
    private String tempPhotoPath;
    /**
     * Intent from the latest onActivityResult, kept so savePickedImage can still read the picked
     * image's Uri when a storage-permission answer arrives later.
     */
    private Intent resultIntent;

    private Context appContext;

    @ViewInject(R.id.rl_profile)
    private RelativeLayout profileLayout;
    @ViewInject(R.id.rl_nickname)
    private RelativeLayout nicknameLayout;
    @ViewInject(R.id.rl_sign)
    private RelativeLayout signLayout;

    @ViewInject(R.id.tv_nickname)
    private TextView nicknameText;
    @ViewInject(R.id.tv_sign)
    private TextView signText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;

    @ViewInject(R.id.img_profile)
    private ImageView profileImage;

    /**
     * Set by any successful nickname, sign or avatar edit and never cleared here;
     * broadcastUserInfoChange reads it when the screen is left.
     */
    private Boolean userInfoChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Binds the @ViewInject fields to the inflated layout, so it must follow setContentView
        // and precede initViews, which dereferences those views.
        ViewUtils.inject(this);
        appContext = getApplicationContext();
        initViews();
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
        // Recomputes the temp file from the current storage state, so the path used below is set
        // even when openCamera did not run on this instance.
        initTempPhotoFile();
        resultIntent = data;
        // 402 is the request code startCameraCapture uses; on success the camera has already
        // written to tempPhotoFile, so its path goes straight to the change-image screen.
        if (requestCode == 402) {
            if (resultCode == RESULT_OK) {
                tempPhotoPath = tempPhotoFile.getPath();
                getManager().openChangeImage(InfoActivity.this, tempPhotoPath);
            }
        } else if (requestCode == Common.RESULT_CHOOSE_IMG) {
            if (resultCode == RESULT_OK) {
                // Without storage permission the copy is deferred: the prompt's answer reaches
                // onRequestPermissionsResult, which calls savePickedImage with the intent kept in
                // resultIntent.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        storagePermissionRequestCode);
                } else {
                    savePickedImage();
                }
                resultIntent = data;
            }
        }
        // A camera result may carry no intent, and the edit-screen checks below need one, so a
        // null intent stops here.
        if(data == null)
        {
        	return;
        }
        // Edit screens report success through a "result" extra rather than resultCode; a missing
        // extra yields Common.RESULT_DEFAULT instead.
        int result = data.getIntExtra("result", Common.RESULT_DEFAULT);
        if (result == RESULT_OK) {
            if (requestCode == Common.REQUEST_EDIT_NICKNAME) {
                refreshNickname();
            } else if (requestCode == Common.REQUEST_EDIT_SIGN) {
                refreshSign();
            } else if (requestCode == Common.REQUEST_EDIT_PROFILE) {
                // 刷新界面
                requestUserInfo();
                userInfoChanged = true;
                // The full avatar URL is the upload host plus the relative head image path; it is
                // read from UserConfig now, while the fetch started above completes later through
                // onRequest.
                loadProfileImage(profileImage, "http://upload.example" + UserConfig.getInstance().getHeadImageUrl());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only grantResults[0] is read. A grant
        // resumes the step that was waiting, and a refusal shows a TipDialog whose buttons cancel
        // or open the app settings.
        switch (requestCode) {
            case storagePermissionRequestCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePickedImage();
                } else {
                    // If the permission is refused, a tip dialog is shown. Its confirm button
                    // sends the user to the app's details page in the system settings to grant the
                    // permission by hand.
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.show();
                    tipDialog.setMessage(getString(R.string.permission_tip_storage));
                    tipDialog.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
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
            case cameraPermissionRequestCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // openCamera already set tempPhotoFile before asking, so capture can start
                    // directly.
                    startCameraCapture();
                } else {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.show();
                    tipDialog.setMessage(getString(R.string.permission_tip_camer));
                    tipDialog.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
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

            default:
                break;
        }
    }

    /**
     * Opens this app's details page in the settings app through the public settings action.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme Uri carrying this app's package name picks which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Copies the content behind the picked image's Uri into tempPhotoFile, then opens the
     * change-image screen on that copy. It needs resultIntent and tempPhotoFile already set by
     * onActivityResult; any exception is only logged, and the change-image screen is then not
     * opened.
     */
    private void savePickedImage() {
        try {
            InputStream inputStream = getContentResolver().openInputStream(resultIntent.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            tempPhotoPath = tempPhotoFile.getPath();
            getManager().openChangeImage(InfoActivity.this, tempPhotoPath);
        } catch (Exception e) {
            AppLog.error(tag, e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The change broadcast goes out before the default back handling runs.
        broadcastUserInfoChange();
        super.onBackPressed();
    }

    @Override
    protected void onFinish() {
        broadcastUserInfoChange();
        super.onFinish();
    }

    /**
     * Only the response with status 200 and request 1029 is handled here. Every response is still
     * passed on to the base class.
     */
    @Override
    public void onRequest(int status, int requestCode, Object object) {
        if (status == ErrorCode.ERROR_OK) {
            // The payload is cast to BaseResponse only after a success status.
            BaseResponse response = (BaseResponse) object;
            switch (requestCode) {
                case RequestCode.GET_USER:
                    handleUserInfoResponse(response);
                    break;
            }
        }
        super.onRequest(status, requestCode, object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                // Items are listed gallery first and camera second, so the which values 0 and 1
                // below map to them by position.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] items = {getString(R.string.gallery), getString(R.string.camera)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openGallery();
                                break;
                            case 1:
                                openCamera();
                                break;
                        }
                    }
                });
                builder.show();
                break;

            case R.id.rl_nickname:
                getManager().openChangeNickname(this);
                break;
            case R.id.rl_sign:
                getManager().openChangeSign(this);
                break;
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setActionBarTitle(R.string.personal_info);
        // The avatar URL is the upload host plus the relative path stored in UserConfig; the
        // default drawable shows while loading and on failure.
        loadProfileImage(profileImage, "http://upload.example" + UserConfig.getInstance().getHeadImageUrl());
        nicknameText.setText(UserConfig.getInstance().getNickname());
        signText.setText(UserConfig.getInstance().getSign());
        // The stored mobile number is only ever shown in masked form.
        phoneText.setText(StringUtils.maskPhone(this,UserConfig.getInstance().getMobileNo()));
        profileLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    /**
     * Both refresh methods mark the info as changed and redisplay the value UserConfig holds now.
     */
    private void refreshNickname() {
        userInfoChanged = true;
        nicknameText.setText(UserConfig.getInstance().getNickname());
    }

    private void refreshSign() {
        userInfoChanged = true;
        signText.setText(UserConfig.getInstance().getSign());
    }

    /**
     * Called from both onBackPressed and onFinish; nothing is sent when no edit succeeded during
     * this screen's life.
     */
    private void broadcastUserInfoChange() {
        // 如果已经更新了服务器上的用户信息，发送改变用户信息的广播
        if (userInfoChanged) {
            sendBroadcast("easybao.action.CHANGE_USER_INFO", null);
        }
    }

    private void requestUserInfo() {
        GetUserParam param = new GetUserParam(this);
        // This activity is passed as the callback, so the reply comes back through onRequest.
        Api.getInstance().getUserService().fetchUser(param, this);
    }

    private void handleUserInfoResponse(BaseResponse response) {
        // Stores the fetched user only when the response succeeded and has a result with data; any
        // other GetUserResponse goes to handleServerError, and a null or other response type is
        // ignored.
        if (response != null && response instanceof GetUserResponse) {
            GetUserResponse info = (GetUserResponse) response;
            if (info.isSuccess() && info.getResult() != null && info.getResult().getData() != null) {
                UserConfig.getInstance().storeUserInfo(info.getResult().getData());
            } else {
                handleServerError(info);
            }
        }
    }

    /**
     * 加载头像图片
     */
    private void loadProfileImage(ImageView imageView, String path) {
        // Uses the application context, so the load is bound to the application rather than this
        // activity. The avatar transformation applies to every loaded bitmap, and the large
        // default drawable stands in while loading or on error.
        Glide.with(appContext)
            .load(path)
            .placeholder(R.drawable.ic_profile_default_biglarge)
            .error(R.drawable.ic_profile_default_biglarge)
            .transform(new BitmapTransformation[]{new AvatarTransformation(appContext)})
            .into(imageView);
    }

    /**
     * 用照相机拍照
     */
    private void openCamera() {
        initTempPhotoFile();
        try {
            // Capture starts only when external storage is mounted; otherwise the method returns
            // without any feedback.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    // Without camera permission the capture waits for onRequestPermissionsResult;
                    // a missing camera app raises ActivityNotFoundException from
                    // startCameraCapture, which shows the error dialog.
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, cameraPermissionRequestCode);
                    } else {
                        startCameraCapture();
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showCameraErrorDialog();
                }
            } else {
                return;
            }
        } catch (ActivityNotFoundException e) {
            AppLog.error(tag, "Can't take picture. " + e.getMessage());
            ToastUtils.showToast(this, "Can't take picture");
        }
    }

    private void startCameraCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the picture into tempPhotoFile through a file Uri, and
        // onActivityResult reads that same path under request code 402.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
        takePictureIntent.putExtra("return-data", true);
        startActivityForResult(takePictureIntent, 402);
    }

    /**
     * 从图库选出图片
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // ACTION_PICK limited to images; the chosen item's Uri comes back in the result intent
        // under Common.RESULT_CHOOSE_IMG.
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, Common.RESULT_CHOOSE_IMG);
    }

    /**
     * 判断某些机型出现没有摄像头或者禁掉摄像头权限会崩溃问题
     * 
     * @param context
     *            上下文
     * @return true拥有权限，false没权限。
     */
    public static boolean canOpenCamera(Context context) {
        // Probes the camera by opening it and writing its own parameters back. Any Throwable
        // leaves result false; this includes the NullPointerException that follows when
        // Camera.open returns null because no back-facing camera exists.
        boolean result = false;
        Camera cam = null;
        try {
            cam = Camera.open();
            Camera.Parameters parameters = cam.getParameters();
            cam.setParameters(parameters);
            result = true;
        } catch (Throwable ex) {
            // 打开相机失败，视为没有权限
        } finally {
            try {
                // Release runs whether or not the probe succeeded, so the camera is freed again;
                // cam is still null when open failed.
                if (cam != null) {
                    cam.release();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 显示出现本地拍照没有摄像头的提示
     */
    private void showCameraErrorDialog() {
        // Single-button message dialog whose button only dismisses it.
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(InfoActivity.this);
        builder.setMessage(R.string.err_camera);
        builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * 初始化存放图片的文件
     */
    private void initTempPhotoFile() {
        // The same file name is reused, so each capture or gallery copy overwrites the previous
        // one. The external storage root is used when it is mounted, and the app's private files
        // directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            tempPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read:
        // a 2500-byte stream is written as 1024, 1024 and 452. Neither stream is closed here; the
        // caller closes them.
        byte[] bytes = new byte[1024];
        while (true) {
            int count = is.read(bytes);
            if (count == -1) {
                return;
            }
            os.write(bytes, 0, count);
        }
    }

}
