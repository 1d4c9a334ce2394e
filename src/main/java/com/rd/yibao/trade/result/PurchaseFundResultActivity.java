/*
 * Shows the outcome of a fund or portfolio purchase from the launching Intent's extras, then tells
 * the caller which screen to go to next. onCreate inflates and injects the views, and setupViews
 * reads the extras. It fills in the amount, product and bank card text and picks the success or
 * failure layout, storing that choice in purchaseSucceeded. The click handlers, the back handler
 * and the finish hook all read that flag to decide which result code and extras to return before
 * finishing.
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

import java.text.SimpleDateFormat;

/**
 * 购买基金组合结果界面
 */
public class PurchaseFundResultActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = PurchaseFundResultActivity.class.getSimpleName();
    @ViewInject(R.id.result_success)
    private RelativeLayout successLayout;
    @ViewInject(R.id.result_fail)
    private LinearLayout failLayout;
    @ViewInject(R.id.result_button)
    private TextView resultButton;
    @ViewInject(R.id.fund_result_money)
    private TextView moneyText;
    @ViewInject(R.id.fund_result_name)
    private TextView fundNameText;
    @ViewInject(R.id.fund_result_bank)
    private TextView bankText;
    @ViewInject(R.id.apply_key_value)
    private TextView applyDateText;
    @ViewInject(R.id.confirm_time_key)
    private TextView confirmTimeText;
    @ViewInject(R.id.result_error_msg)
    private TextView errorMsgText;
    /**
     * 产品类型：基金或组合
     */
    private int productType;
    private String productNo;
    private String productName;
    private String money;
    private String applyDate;
    private String confirmDate;
    private String msg;
    /**
     * Set true only when both dates arrive and no error message does; it drives the result button,
     * the back path and the "result" extra.
     */
    private boolean purchaseSucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_fund_result);
        // Injection must run after setContentView and before setupViews, or the annotated view
        // fields are still null when setupViews uses them.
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
            // The action bar menu is visible only on success, and it returns the product details
            // so the caller can show that product's holding.
            case R.id.action_bar_menu:
                returnProductInfo();
                break;
            case R.id.result_button:
                // The button text matches the flag: on success it reads continue buying, and on
                // failure it reads try again, which only closes this screen.
                if (purchaseSucceeded) {
                    // 继续购买
                    returnFundResult();
                } else {
                    // 再试一次
                    closePage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onFinish() {
        finishWithResult();
    }

    /**
     * The result code is RESULT_FINISH_PURCHASE in every case; the "result" extra is added only
     * after success, so the caller tells the two apart by whether it is present.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (purchaseSucceeded) {
            intent.putExtra("result", Activity.RESULT_OK);
        }
        setResult(Common.RESULT_FINISH_PURCHASE, intent);
        finish();
    }

    /**
     * 完成，带回产品信息并关闭界面
     */
    private void returnProductInfo() {

        Intent intent = new Intent();
        intent.putExtra("result", Activity.RESULT_OK);
        intent.putExtra("product_type", productType);
        intent.putExtra("product_no", productNo);
        intent.putExtra("product_name", productName);
        setResult(Common.RESULT_BACK_TO_FUND_HOLD, intent);
        finish();
    }

    /**
     * 返回基金组合界面，继续购买
     */
    private void returnFundResult() {
        Intent intent = new Intent();
        intent.putExtra("result", Activity.RESULT_OK);
        // A product type other than fund or portfolio sets no result here, so finish returns
        // whatever was set before, by default RESULT_CANCELED.
        if (productType == GetFeeParam.TYPE_FUND) {
            //基金
            setResult(Common.RESULT_BACK_TO_FUND_LIST, intent);
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            //组合
            setResult(Common.RESULT_BACK_TO_PORTFOLIO_LIST, intent);
        }
        finish();
    }

    /**
     * 失败， 再试一次，关闭界面
     */
    private void closePage() {
        // Sets no result, so the caller receives whatever was set earlier, by default
        // RESULT_CANCELED.
        finish();
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        setActionBarTitle(getString(R.string.buy_result));
        setActionBarMenuText(getString(R.string.finish));
        resultButton.setOnClickListener(this);

        // A missing product_type falls back to fund; the string extras stay null when absent.
        productType = this.getIntent().getIntExtra("product_type",GetFeeParam.TYPE_FUND);
        productNo = this.getIntent().getStringExtra("product_no");
        productName = this.getIntent().getStringExtra("product_name");
        money = this.getIntent().getStringExtra("money");
        applyDate = this.getIntent().getStringExtra("apply_date");
        confirmDate = this.getIntent().getStringExtra("confirm_date");
        msg = this.getIntent().getStringExtra("msg");

        CardInfo cardInfo = UserConfig.getInstance().getCardInfo();
        // Keeps only the last four characters of the saved card number, so that number must be at
        // least four long; a number ending in 5678 shows as the bank name followed by the
        // bank_card_no text filled with 5678.
        StringBuilder bankCard = new StringBuilder(cardInfo.getBankCardNo());
        String cardNoEnd = bankCard.substring(bankCard.length() - 4, bankCard.length());
        String cardInfoStr = cardInfo.getBankName() + String.format(getString(R.string.bank_card_no), cardNoEnd);
        moneyText.setText(money);
        fundNameText.setText(productName);
        bankText.setText(cardInfoStr);

        // 成功界面
        if (null != confirmDate && null != applyDate) {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);

            // confirmDate is reformatted through StringUtils.formatDate with this pattern, while
            // applyDate is shown exactly as received.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String confirmTime = StringUtils.formatDate(sdf, confirmDate);
            confirmTimeText.setText(confirmTime);
            applyDateText.setText(applyDate);

            resultButton.setText(getString(R.string.continue_buy));
            purchaseSucceeded = true;
            setActionBarMenuVisibility(View.VISIBLE);
            setActionBarMenuListener(this);
        }
        // 失败界面
        if (null != msg) {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            errorMsgText.setText(msg);
            resultButton.setText(getString(R.string.try_again));
            purchaseSucceeded = false;
            setActionBarMenuVisibility(View.GONE);
            // The listener is set in both branches, but the menu is hidden here, so only the
            // result button can be clicked.
            setActionBarMenuListener(this);
        }
    }
}
