/*
 * Settings screen that routes each tapped row to a destination: password, agreement and about
 * screens plus two web pages open through the manager, while the call row and the logout row run
 * their own flows. The call flow is a chain: showCallDialog confirms the number and checks
 * CALL_PHONE, then either dials through callPhone or asks for the permission. The answer arrives
 * in onRequestPermissionsResult, which either dials or offers to open this app's system settings
 * page. Logout fires the server request, clears stored login info, broadcasts the status change
 * and returns a result to the caller before finishing.
 */
package com.rd.yibao.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.MessageDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.params.LogoutParam;
import com.rd.yibao.utils.PermissionUtils;
import com.rd.yibao.view.dialog.TipDialog;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SettingActivity.class.getSimpleName();

    // 修改密码
    @ViewInject(R.id.rl_password_manager)
    private RelativeLayout passwordManagerLayout;

    // 服务协议、使用条款
    @ViewInject(R.id.rl_agreement)
    private RelativeLayout agreementLayout;

    // 帮助中心
    @ViewInject(R.id.rl_help_center)
    private RelativeLayout helpCenterLayout;
    // 意见反馈
    @ViewInject(R.id.rl_feed_back)
    private RelativeLayout feedBackLayout;
    // 关于
    @ViewInject(R.id.rl_about)
    private RelativeLayout aboutLayout;
    // 拨打客服电话
    @ViewInject(R.id.rl_call)
    private RelativeLayout callLayout;
    /**
     * Displays the service phone number; initViews fills it from AppSettings, the same source
     * callPhone dials, so the shown and dialed numbers always match.
     */
    @ViewInject(R.id.tv_phone_number)
    private TextView phoneNumberText;
    // 退出登录
    @ViewInject(R.id.rl_logout)
    private RelativeLayout logoutLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection binds the @ViewInject fields by ID from the layout just set, so it must come
        // after setContentView and before initViews touches those fields.
        ViewUtils.inject(this);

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
    }


    @Override
    public void onClick(View v) {

        // Every row registers this activity as its listener in initViews, so the view ID alone
        // picks the action; IDs not listed here are ignored.
        switch (v.getId()) {
            case R.id.rl_password_manager:     // 修改密码
                getManager().startPasswordManagerActivity(this);
                break;
            case R.id.rl_agreement:            // 服务协议、使用条款
                openAgreement();
                break;
            case R.id.rl_help_center:          // 帮助中心
                openHelpCenter();
                break;
            case R.id.rl_feed_back:            // 意见反馈
                openFeedback();
                break;
            case R.id.rl_about:                // 关于
                getManager().startAboutActivity(this);
                break;
            case R.id.rl_call:                 // 联系客服
                showCallDialog();
                break;
            case R.id.rl_logout:               // 退出登录
                logoutAndFinish();
                break;
        }
    }

    private void initViews() {
        setActionBarTitle(R.string.settings);
        phoneNumberText.setText(AppSettings.getInstance().getServicePhone());

        // Without these registrations onClick never runs for a row; a row added to the layout
        // needs both a line here and a case in onClick.
        passwordManagerLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    /**
     * 直接拨打电话
     */
    private void callPhone() {
        // ACTION_CALL dials without further user input; if starting it throws, for example a
        // SecurityException when the permission is missing or no activity handles the intent, the
        // error dialog is shown instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + AppSettings.getInstance().getServicePhone()));
            startActivity(intent);
        } catch (Exception e) {
            // 用户禁止了拨打电话
            showCallErrorDialog();
        }
    }

    /**
     * 电话拨打
     */
    private void showCallDialog() {

        // Confirmation step before dialing: the message is the phone number itself, Cancel only
        // dismisses, and Call checks the permission first.
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setMessage(AppSettings.getInstance().getServicePhone());
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // With CALL_PHONE already granted the call starts right away; otherwise the
                // request is sent with code 100 and dialing waits for onRequestPermissionsResult.
                if (!PermissionUtils.hasPermission(SettingActivity.this, Manifest.permission.CALL_PHONE)) {
                    PermissionUtils.requestPermission(SettingActivity.this, Manifest.permission.CALL_PHONE, 100);
                } else {
                    callPhone();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry of grantResults decides; an empty array, which the system delivers
        // when the request is cancelled, takes the denial branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //用户已经同意该权限
            callPhone();
        } else {
            //用户拒绝了该权限
            final TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.setMessage(getString(R.string.err_phone_call_denial));
            // Cancel only closes the tip; confirm opens the system details page so the user can
            // grant the permission there, then closes the tip.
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
    }

    /**
     * 开启应用设置界面
     */
    private void openAppSettings() {
        Intent openSetting = new Intent();
        openSetting.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's package name points the details screen at this app rather
        // than at a list of apps.
        openSetting.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(openSetting);
    }

    /**
     * 拨打电话出错提示
     */
    private void showCallErrorDialog() {
        // Shown when callPhone cannot start the call; its single button only dismisses it.
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setMessage(R.string.err_phone_call_denial);
        builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void requestLogout() {
        LogoutParam param = new LogoutParam(this);
        // The activity itself is passed as the response handler; logoutAndFinish does not wait for
        // this request before clearing local state.
        Api.getInstance().getUserService().logout(param, this);
    }

    /**
     * 退出登录
     */
    private void logoutAndFinish() {
        // 调用服务器接口，退出登录
        requestLogout();

        // Local login info is dropped and the status broadcast sent right after the request is
        // issued, so the app shows the logged-out state whatever the server answers.
        UserConfig.getInstance().removeLoginInfo();
        sendBroadcast("easybao.action.CHANGE_LOGIN_STATUS", null);

        Intent data = new Intent();
        data.putExtra("result", RESULT_OK);
        // The result must be set before finish() to reach the caller; the result code is
        // Common.RESULT_BACK_TO_HOME, and the extra "result" carries RESULT_OK.
        setResult(Common.RESULT_BACK_TO_HOME, data);

        finish();
    }

    private void openAgreement() {
        getManager().startAgreementActivity(this);
    }

    /**
     * 打开意见反馈页面
     */
    private void openFeedback() {
        // Feedback and help are web pages opened by URL through getManager().openWeb rather than
        // native screens.
        getManager().openWeb(this, "https://m.finance.example/feedback");
    }

    /**
     * 打开帮助中心页面
     */
    private void openHelpCenter() {
        getManager().openWeb(this, "https://m.finance.example/help");
    }
}
