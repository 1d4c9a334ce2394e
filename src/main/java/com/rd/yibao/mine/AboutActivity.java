/*
 * Shows the app version and an about text: first the copy saved in AppSettings, then the server's
 * text fetched by fetchAbout. The reply comes back through onRequest, which parses only successful
 * GET_ABOUT results. handleAboutResponse saves the new text to AppSettings and shows it, or passes
 * a failed response to handleServerError.
 */
package com.rd.yibao.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetAboutParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetAboutResponse;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_about)
    private TextView aboutText;
    @ViewInject(R.id.tv_about_version)
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.about_title);
        // The value from Common.getAppVersion fills the about_version format string.
        versionText.setText(String.format(getString(R.string.about_version), Common.getAppVersion(this)));
        // 先显示上次保存的介绍，再向服务器取最新的
        aboutText.setText(AppSettings.getInstance().getAbout());
        // This activity is the callback, so the answer arrives in onRequest below.
        Api.getInstance().getCommonService().fetchAbout(new GetAboutParam(this), this);
    }

    @Override
    public void onRequest(int status, int requestCode, Object object) {
        // Other request codes and failed HTTP states skip parsing; super.onRequest runs for every
        // result.
        if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.GET_ABOUT) {
            handleAboutResponse((BaseResponse) object);
        }
        super.onRequest(status, requestCode, object);
    }

    private void handleAboutResponse(BaseResponse response) {
        // A response of any other type is ignored without an error.
        if (response instanceof GetAboutResponse) {
            GetAboutResponse resp = (GetAboutResponse) response;
            if (resp.isSuccess() && resp.getResult() != null && resp.getResult().getData() != null) {
                // Saved before it is shown, so the next visit starts from this text even if the
                // fetch then fails.
                AppSettings.getInstance().setAbout(resp.getResult().getData());
                aboutText.setText(resp.getResult().getData());
            } else {
                handleServerError(resp);
            }
        }
    }
}
