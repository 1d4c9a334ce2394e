/*
 * Offers three password actions whose targets depend on the user info in UserConfig. Resetting the
 * login password opens a set-password screen when none is set yet, and the direct reset screen
 * otherwise. Both trade-password actions first check the reset-application status: modifying is
 * refused with a toast while an application is pending. Resetting shows the pending result,
 * continues an approved reset, or starts a new one.
 */
package com.rd.yibao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.password.trade.ResetResultActivity;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 密码管理界面
 * 
 */
public class PasswordManageActivity extends BaseActivity implements OnClickListener {

    private final String tag = PasswordManageActivity.class.getSimpleName();

    @ViewInject(R.id.rl_reset_login)
    private RelativeLayout resetLoginLayout;

    @ViewInject(R.id.rl_modify_trade)
    private RelativeLayout modifyTradeLayout;

    @ViewInject(R.id.rl_reset_trade)
    private RelativeLayout resetTradeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manage);
        // Binds the @ViewInject layouts, which initViews then registers as click targets.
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
        switch (v.getId()) {
            case R.id.rl_reset_login:
                // The break inside the branch skips the direct reset, so exactly one screen opens
                // per tap.
                if (!UserConfig.getInstance().getUserInfo().isSetLoginPassword()) {
                    getManager().openSetLoginPassword(PasswordManageActivity.this);
                    break;
                }
                getManager().openDirectResetLoginPassword(PasswordManageActivity.this);
                break;
            case R.id.rl_modify_trade:// 修改交易密码
                if(StringUtils.isApplying(UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus()))
                { 
                    ToastUtils.showToast(PasswordManageActivity.this, getString(R.string.reseting_trade_pwd_settrade));
                    // Returning here ends onClick just as break would; no screen opens.
                    return;
                }                
                getManager().openModifyTradePassword(PasswordManageActivity.this);
                break;
            case R.id.rl_reset_trade:// 重置交易密码
            {
	            // Logs the raw status string on every tap of this row.
	            Log.e(tag, UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus());
	            // The applying check runs first, so the "0" branch below is reached only when
	            // isApplying returns false for the status.
	            if(StringUtils.isApplying(UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus()))
	        	{ 
	            	openResetResult();
	                break;
	        	}
	            // 审核已通过（状态 "0"）：输入短信授权码后设置新交易密码
	            if ("0".equals(UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus())) {
	                getManager().startSetTradePassword(PasswordManageActivity.this, "0");
	                break;
	            }
	        	// Any other status starts a new reset-trade-password flow.
	        	getManager().openResetTradePassword(PasswordManageActivity.this);
                break;
            }

        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setActionBarTitle(R.string.pwd_manager);
        resetLoginLayout.setOnClickListener(this);
        modifyTradeLayout.setOnClickListener(this);
        resetTradeLayout.setOnClickListener(this);
    }
    
    /**
     * 打开重置交易密码结果页
     */
    private void openResetResult()
    {
    	// Passes the stored mobile number under "phone_num" and starts the result page for
    	// Common.REQUEST_RESET_RESULT; this class's onActivityResult only calls super.
    	Intent intent = new Intent(PasswordManageActivity.this, ResetResultActivity.class);
    	intent.putExtra("phone_num", UserConfig.getInstance().getMobileNo());
    	startActivityForResult(intent, Common.REQUEST_RESET_RESULT);    	
    }
}
