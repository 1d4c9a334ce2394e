/*
 * Edits the user's nickname. The field starts from UserConfig, the save menu is enabled only while
 * the trimmed text is non-empty, and a tap sends the trimmed value through updateUser. The value
 * is kept in the nickname field between the tap and the reply, because the reply handler writes
 * that stored value, not the current text, into UserConfig. The loading dialog opened on the tap
 * is closed when the update reply arrives.
 */
package com.rd.yibao.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.rd.yibao.utils.StringUtils;

/**
 * 修改昵称界面
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @ViewInject(R.id.et_edit)
    private EditText nicknameEdit;

    /**
     * Trimmed nickname of the last save, read back when the server confirms it.
     */
    private String nickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.edit_nickname_title);
        setActionBarMenuText(R.string.edit_save);
        setActionBarMenuListener(this);
        // The watcher must be attached before the setText below, or the initial text would not set
        // the menu state.
        nicknameEdit.addTextChangedListener(this);
        // setText 会经 afterTextChanged 设置保存按钮状态
        nicknameEdit.setText(UserConfig.getInstance().getNickname());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 昵称不能为空
        setActionBarMenuEnable(!StringUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void onClick(View v) {
        // Only surrounding spaces are trimmed, so "  Tom " is saved as "Tom".
        nickname = nicknameEdit.getText().toString().trim();
        UpdateUserParam param = new UpdateUserParam(this);
        param.setNickname(nickname);
        showLoadingDialog(getString(R.string.global_requesting), false);
        Api.getInstance().getUserService().updateUser(param, this);
    }

    @Override
    public void onRequest(int status, int requestCode, Object object) {
        // Only a successful update reply is handled here; other codes and statuses pass straight
        // to the base class.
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
                UserConfig.getInstance().setNickname(nickname);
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
