/*
 * Closing screen of a trade password reset, showing a notice built from the phone_num extra and a
 * finish item in the action bar. Every exit path (that item, the back key or onFinish) goes
 * through finishWithResult. finishWithResult sets RESULT_BACK_TO_PASSWORD_MANAGE, with RESULT_OK
 * in the "result" extra, before finishing.
 */
package com.rd.yibao.password.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;

public class ResetResultActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ResetResultActivity.class.getSimpleName();

    @ViewInject(R.id.tv_reset_transaction_notice)
    private TextView noticeText;
    /**
     * 电话号码
     */
    private String phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_result);
        //此注入为viewinject标签
        ViewUtils.inject(this);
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
    protected void onFinish() {
        // The result is set before the base class finishes, so a close through onFinish reports
        // the same code as the menu item.
        finishWithResult();
        super.onFinish();
    }

    @Override
    public void onBackPressed() {
        // Sets the result first, so a back press also returns it to the caller.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //actionbar菜单按钮事件
            case R.id.action_bar_menu:
                //返回上个界面
                finishWithResult();
                break;

            default:
                break;
        }
    }

    /**
     * 使用RESULT_OK(-1)，通知上个界面需要finish返回成功状态
     */
    private void finishWithResult() {
        //设置返回参数
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", Activity.RESULT_OK);
        // This is the result code the caller receives. The confirm screen sets the same code after
        // a successful change or reset.
        setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, resultIntent);
        //结束活动
        finish();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        //标题为重置交易密码
        setActionBarTitle(getString(R.string.reset_transaction_pwd));
        //右侧按钮菜单
        setActionBarMenuText(getString(R.string.finish));
        //右侧按钮设置为可见
        setActionBarMenuVisibility(View.VISIBLE);
        //右侧按钮的点击事件为右侧菜单的点击事件
        setActionBarMenuListener(this);
        phoneNum = getIntent().getStringExtra("phone_num");
        // The phone number fills the placeholder in the notice text.
        noticeText.setText(String.format(getString(R.string.reset_transaction_pwd_notice), phoneNum));
    }


}
