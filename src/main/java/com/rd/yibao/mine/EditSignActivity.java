/*
 * Edits the user's signature. The field starts from UserConfig, a tap on the save menu sends the
 * trimmed text through updateUser, and the success reply copies that same stored text into
 * UserConfig before finishing. No text watcher gates the save menu, so an empty or all-space entry
 * is sent as an empty signature.
 */
package com.rd.yibao.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.UpdateUserParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;

/**
 * 修改签名界面；签名可以为空（名片不显示空签名）
 */
public class EditSignActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_edit)
    private EditText signEdit;

    /**
     * Held from the tap to the reply so the saved value, not later edits, reaches UserConfig.
     */
    private String sign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sign);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.edit_sign_title);
        setActionBarMenuText(R.string.edit_save);
        setActionBarMenuListener(this);
        signEdit.setText(UserConfig.getInstance().getSign());
    }

    @Override
    public void onClick(View v) {
        // Trimming turns an all-space entry into "", which is sent as is.
        sign = signEdit.getText().toString().trim();
        UpdateUserParam param = new UpdateUserParam(this);
        param.setContent(sign);
        showLoadingDialog(getString(R.string.global_requesting), false);
        Api.getInstance().getUserService().updateUser(param, this);
    }

    @Override
    public void onRequest(int status, int requestCode, Object object) {
        // The dialog is closed only for a successful update reply; other replies go straight to
        // the base handler.
        if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.UPDATE_USER) {
            hideLoadingDialog();
            handleUpdateResponse((BaseResponse) object);
        }
        super.onRequest(status, requestCode, object);
    }

    /**
     * 服务器保存成功后才写入本地，并以 result=-1 通知个人信息页刷新
     */
    private void handleUpdateResponse(BaseResponse response) {
        if (response instanceof CommonResponse) {
            if (response.isSuccess()) {
                UserConfig.getInstance().setSign(sign);
                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                handleServerError(response);
            }
        }
    }
}
