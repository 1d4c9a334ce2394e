/*
 * Shows the confirmation of a regular investment plan from Intent extras and hands back a fixed
 * result code when it closes. onCreate injects the views, and loadIntentData fills the fields
 * before setupViews writes them into the text views, so that order must be kept.
 */
package com.rd.yibao.trade.result;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.utils.StringUtils;

public class PurchaseRegularResultActivity extends BaseActivity {
    private final String TAG = PurchaseRegularResultActivity.class.getSimpleName();
    /**
     * 产品名称
     */
    @ViewInject(R.id.tv_product_name)
    private TextView productNameText;
    /**
     * 银行卡名称
     */
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;
    /**
     * 每月几号定时扣款
     */
    @ViewInject(R.id.tv_fix_day)
    private TextView fixDayText;
    /**
     * 每期扣款金额
     */
    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    /**
     * 下期扣款日期信息
     */
    @ViewInject(R.id.tv_next_deduct_day)
    private TextView nextDeductDayText;

    /**
     * 定投产品名称
     */
    private String productName;
    /**
     * 绑定的银行卡
     */
    private String bankName;
    /**
     * 每月几号定投
     */
    private String dayOfMonth;
    /**
     * 首次扣款日
     */
    private String firstDeductDate;
    /**
     * 每期扣款金额
     */
    private String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_regular_result);
        ViewUtils.inject(this);
        loadIntentData();
        setupViews();
    }

    private void setupViews() {
        setActionBarTitle("定投结果");
        productNameText.setText(productName);
        bankNameText.setText(bankName);
        // The day and date extras are shown as sent; a missing extra appears as the text "null"
        // inside these concatenated strings.
        fixDayText.setText("每月" + dayOfMonth + "日");
        amountText.setText(StringUtils.formatAmount(amount) + "元");
        nextDeductDayText.setText("定投设置成功，首次扣款日为" + firstDeductDate);
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }

    @Override
    protected void onFinish() {
        closeWithResult();
    }

    /**
     * Returns RESULT_FINISH_REGULAR with no data Intent, on both the back press and the finish
     * hook.
     */
    private void closeWithResult() {
        setResult(Common.RESULT_FINISH_REGULAR);
        finish();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        productName = intent.getStringExtra("product_name");
        bankName = intent.getStringExtra("bank");
        dayOfMonth = intent.getStringExtra("day");
        firstDeductDate = intent.getStringExtra("date");
        // The extra keys are "bank", "day", "date" and "ammount"; a caller must use these exact
        // spellings, or the field stays null.
        amount = intent.getStringExtra("ammount");
    }
}
