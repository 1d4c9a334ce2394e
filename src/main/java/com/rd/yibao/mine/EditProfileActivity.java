/*
 * Loads the picture named by the image_path extra, crops it once in onCreate, shows it, and
 * uploads it when the menu item is tapped. Upload and profile update are chained through
 * onRequest: the upload reply stores the server path in imagePath, then a circle crop goes on to
 * updateUser while any other type finishes at once. The loading dialog stays open across both
 * requests of the circle path and is closed before each finish or error. finishWithImage returns
 * the stored path to the caller.
 */
package com.rd.yibao.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.UpdateUserParam;
import com.rd.yibao.server.params.UploadImageParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.UploadImageResponse;
import com.rd.yibao.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片裁剪上传界面：按 crop_type 裁成头像（circle，正方形）或证件照（rect），上传后以 image_path 返回服务器路径
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    /** 证件照宽高比（身份证 85.6mm × 54mm） */
    private static final float RECT_RATIO = 85.6f / 54f;

    @ViewInject(R.id.img_crop)
    private ImageView cropImage;

    /**
     * Either "circle" or "rect" as read from the intent; any other value is cropped square like
     * circle but finishes like rect after the upload.
     */
    private String cropType;
    /**
     * Set only in onCreate, so upload always sends the crop shown on screen.
     */
    private Bitmap croppedBitmap;
    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.edit_profile_title);
        setActionBarMenuText(R.string.edit_profile_use);
        setActionBarMenuListener(this);

        cropType = getIntent().getStringExtra("crop_type");
        // A missing or undecodable file gives a null bitmap, which crop passes through so the
        // check below catches it.
        croppedBitmap = crop(BitmapFactory.decodeFile(getIntent().getStringExtra("image_path")));
        if (croppedBitmap == null) {
            ToastUtils.showToastResId(this, R.string.image_unreadable);
            finish();
            return;
        }
        cropImage.setImageBitmap(croppedBitmap);
    }

    /**
     * 居中裁剪：circle 取正方形，rect 取证件照比例；再缩到 Common 的最大图片尺寸以内
     */
    private Bitmap crop(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = "rect".equals(cropType) ? RECT_RATIO : 1f;
        // Widest strip that fits the ratio: for a 4000×3000 rect source, 3000 × 1.585 rounds to
        // 4756, so cropWidth stays 4000.
        int cropWidth = Math.min(width, Math.round(height * ratio));
        // Height follows from the width: 4000 / 1.585 rounds to 2523, under 3000, so the crop is
        // 4000×2523.
        int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
        // Scale never exceeds 1, so small crops are not enlarged; a crop larger than the limits
        // shrinks by the tighter of the two ratios, keeping its aspect.
        float scale = Math.min(1f, Math.min((float) Common.MAX_PHOTO_WIDTH / cropWidth, (float) Common.MAX_PHOTO_HEIGHT / cropHeight));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Offsets centre the crop; integer halving puts an odd spare pixel on the right or bottom,
        // e.g. 477 spare rows give a top offset of 238.
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
    }

    @Override
    public void onClick(View v) {
        upload();
    }

    /**
     * 上传 JPEG 的 Base64 内容，服务器返回图片路径
     */
    private void upload() {
        showLoadingDialog(getString(R.string.global_requesting), false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        UploadImageParam param = new UploadImageParam(this);
        // NO_WRAP keeps the Base64 text on one line with no line breaks inside the request field.
        param.setImage(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        Api.getInstance().getUserService().uploadImage(param, this);
    }

    private void handleUploadResponse(BaseResponse response) {
        // A failed upload reply, or one of another type, ends here with the dialog closed and no
        // path stored.
        if (response instanceof UploadImageResponse && response.isSuccess()) {
            imagePath = ((UploadImageResponse) response).getResult().getData().getUrl();
            if ("circle".equals(cropType)) {
                // 头像需再保存到用户资料
                UpdateUserParam param = new UpdateUserParam(this);
                param.setHeadImageUrl(imagePath);
                Api.getInstance().getUserService().updateUser(param, this);
            } else {
                hideLoadingDialog();
                finishWithImage();
            }
        } else {
            hideLoadingDialog();
            handleServerError(response);
        }
    }

    @Override
    public void onRequest(int status, int requestCode, Object object) {
        if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.UPLOAD_IMAGE) {
            handleUploadResponse((BaseResponse) object);
        } else if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.UPDATE_USER) {
            hideLoadingDialog();
            BaseResponse response = (BaseResponse) object;
            if (response instanceof CommonResponse && response.isSuccess()) {
                // The local head image is changed only after the server accepted the new path.
                UserConfig.getInstance().setHeadImageUrl(imagePath);
                finishWithImage();
            } else {
                handleServerError(response);
            }
        }
        super.onRequest(status, requestCode, object);
    }

    private void finishWithImage() {
        Intent intent = new Intent();
        intent.putExtra("result", Activity.RESULT_OK);
        intent.putExtra("image_path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
