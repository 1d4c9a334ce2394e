/*
 * Shows the outcome of a fund or portfolio redemption from the launching Intent's extras and
 * returns RESULT_FINISH_REDEEM to the caller. setupViews reads the extras, fills in the product,
 * amount and card text, and picks the success or failure layout, recording the choice in
 * succeeded. The action bar menu is shown only on success and closes through finishWithResult,
 * which adds the "result" extra when succeeded is true. The result button is shown only when an
 * error message is present.
 */
package com.rd.yibao.trade.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.utils.StringUtils;

/**
 * 赎回结果界面
 */
public class RedeemResultActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = RedeemResultActivity.class.getSimpleName();
    //****************************************控件****************************************************************/
    /**
     * 产品名字
     */
    @ViewInject(R.id.fund_result_name)
    private TextView fundNameText;
    /**
     * 赎回份额/收益
     */
    @ViewInject(R.id.fund_result_money)
    private TextView moneyText;
    /**
     * 银行卡信息
     */
    @ViewInject(R.id.fund_result_bank)
    private TextView bankText;
    /**
     * 确认时间
     */
    @ViewInject(R.id.confirm_time_value)
    private TextView confirmDateText;
    /**
     * 成功界面
     */
    @ViewInject(R.id.result_success)
    private RelativeLayout successLayout;
    /**
     * 失败界面
     */
    @ViewInject(R.id.result_fail)
    private LinearLayout failLayout;
    @ViewInject(R.id.apply_key_value)
    private TextView applyDateText;
    @ViewInject(R.id.result_error_msg)
    private TextView errorMsgText;
    /**
     * 再试一次按钮
     */
    @ViewInject(R.id.result_button)
    private TextView resultButton;
    //****************************************数据*****************************************************************/
    /**
     * 产品类型
     */
    private int productType;
    /**
     * 名称
     */
    private String productName;
    /**
     * 赎回份额/收益
     */
    private String money;
    /**
     * 申请日期
     */
    private String applyDate;
    /**
     * 到账时间
     */
    private String confirmDate;
    /**
     * 失败信息
     */
    private String msg;

    /**
     * True only when both dates are present and msg is null; only finishWithResult reads it.
     */
    private boolean succeeded = false;

    //****************************************方法区***************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_result);
        ViewUtils.inject(this);
        setupViews();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_menu:
                finishWithResult();
                break;
            case R.id.result_button:
                // This button is visible only in the failure case, and it goes through the
                // inherited back handling rather than finishWithResult, since this class does not
                // override onBackPressed.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // On failure, or when no outcome was recognised, the extra is left out, so the caller sees
        // the same result code with no "result" value.
        if (succeeded) {
            intent.putExtra("result", Activity.RESULT_OK);
        }
        setResult(Common.RESULT_FINISH_REDEEM, intent);
        finish();
    }

    /**
     * 初始化控件
     */
    private void setupViews() {

        //从上一个界面获取以下参数
        setActionBarTitle(getString(R.string.sale_result));
        setActionBarMenuText(getString(R.string.finish));

        // A missing product_type defaults to fund; the string extras stay null when absent.
        productType = this.getIntent().getIntExtra("product_type", GetFeeParam.TYPE_FUND);
        productName = this.getIntent().getStringExtra("product_name");
        money = this.getIntent().getStringExtra("money");
        applyDate = this.getIntent().getStringExtra("apply_date");
        confirmDate = this.getIntent().getStringExtra("confirm_date");
        msg = this.getIntent().getStringExtra("msg");
        resultButton.setOnClickListener(this);

        CardInfo cardInfo = UserConfig.getInstance().getCardInfo();
        // Takes the last four characters of the stored card number, which must therefore hold at
        // least four.
        StringBuilder bankCard = new StringBuilder(cardInfo.getBankCardNo());
        String bankcardNoEnd = bankCard.substring(bankCard.length() - 4, bankCard.length());
        String cardInfoStr = cardInfo.getBankName() + String.format(getString(R.string.bank_card_no), bankcardNoEnd);
        // Set before either branch because only the failure case shows this button, and its text
        // is not changed afterwards.
        resultButton.setText(getString(R.string.try_again_later));

        // A fund shows the raw value as shares, for example "100.5" followed by the share label. A
        // portfolio formats the value as a money amount followed by the yuan label. Any other type
        // leaves moneyText unset.
        if (productType == GetFeeParam.TYPE_FUND) {
            moneyText.setText(money + getString(R.string.hold_detail_share)); //基金显示份额
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            moneyText.setText(StringUtils.formatAmount(money) + getString(R.string.income_yuan)); //组合显示金额
        }
        fundNameText.setText(productName);
        bankText.setText(cardInfoStr);

        // 成功界面
        if (null != confirmDate && null != applyDate) {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);

            confirmDateText.setText(confirmDate);
            applyDateText.setText(applyDate);
            succeeded = true;
            setActionBarMenuVisibility(View.VISIBLE);
            setActionBarMenuListener(this);
        }
        // 失败界面
        if (null != msg) {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            errorMsgText.setText(msg);
            succeeded = false;
            setActionBarMenuVisibility(View.GONE);
            setActionBarMenuListener(this);
            // The button's visibility depends on msg alone, even when the success layout was
            // chosen above.
            resultButton.setVisibility(View.VISIBLE);
        } else {
            resultButton.setVisibility(View.GONE);
        }
    }
}
