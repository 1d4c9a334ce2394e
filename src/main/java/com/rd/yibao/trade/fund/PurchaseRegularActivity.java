/*
 * Lets the user set up a new monthly fixed-investment plan for a fund, or change the amount and
 * deduction day of an existing plan. Intent extras fill the fields and choose create or modify
 * mode. The typed amount is parsed into the amount field, which drives the submit button, the
 * error tip and, for the strategy type, an estimated range. Pressing the button requests the fee
 * and opens the password dialog; the entered password is verified, and only a successful verify
 * sends the create or modify request. Every server reply comes back through onRequest, which
 * routes it by request code to a handler that opens the result page, closes the screen, or reports
 * the error.
 */
package com.rd.yibao.trade.fund;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.info.CreateRegularInfo;
import com.rd.yibao.server.info.FeeInfo;
import com.rd.yibao.server.params.CreateRegularParam;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.ModifyRegularParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.CreateRegularResponse;
import com.rd.yibao.server.responses.GetFeeResponse;
import com.rd.yibao.trade.result.PurchaseRegularResultActivity;
import com.rd.yibao.utils.BankUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.CashierEditText;
import com.rd.yibao.view.dialog.DayPickerDialog;
import com.rd.yibao.view.dialog.FixAllotHintDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PurchaseRegularActivity extends BaseActivity implements View.OnClickListener, InputTradePasswordDialog.InputTradePasswordListener {

    private final String TAG = PurchaseRegularActivity.class.getSimpleName();
    /**
     * Falls back to 1 when the modify-mode extra is missing or not a number; the day picker
     * replaces it later.
     */
    private int regularDay = 1;// 每月间隔多少号进行扣款
    private int productType = GetFeeParam.TYPE_DEFAULT;
    private int fixType = FIX_TYPE_NORMAL;// 创建定期定投类型
    private int editType = EDIT_TYPE_CREATE;// 编辑类型[修改 or 创建]
    /**
     * Amount in yuan as typed. The value -1 marks an empty or unparsable field, and
     * getAmountStatus reads it as status 4. Requests send the amount multiplied by 100.
     */
    private Double amount = 0.0;
    /**
     * Read only in modify mode, where it prefills the amount field; readIntentExtras replaces the
     * default with the extra.
     */
    private String regularSum = "0";
    /**
     * Compared against amount * 100, so it is on the fen scale there. It is 0 when the extra is
     * missing or not an integer.
     */
    private int minAmount = 0;
    private String productNo;
    private String productName;
    private String regularNo;
    private CardInfo cardInfo;
    /**
     * Kept from onInputFinish until the verify reply comes back, so that createRegular or
     * modifyRegular can send it again, encrypted.
     */
    private String tradePassword;
    /**
     * Sent to the server as a string in createRegular. In modify mode it only sets which radio
     * button shows the check mark.
     */
    public static final int FIX_TYPE_NORMAL = 1;
    public static final int FIX_TYPE_STRATEGY = 2;
    /**
     * Read from the edit_type extra; a missing extra means create.
     */
    public static final int EDIT_TYPE_MODIFY = 0;
    public static final int EDIT_TYPE_CREATE = 1;

    @ViewInject(R.id.actionbar_title)
    private TextView actionBarTitle;
    @ViewInject(R.id.rl_type_select_area)
    private RelativeLayout typeSelectArea;
    @ViewInject(R.id.rb_normal)
    private RadioButton normalRadio;
    @ViewInject(R.id.rb_strategy)
    private RadioButton strategyRadio;
    @ViewInject(R.id.tv_cost_tip)
    private TextView costTip;
    @ViewInject(R.id.rg_group)
    private RadioGroup typeRadioGroup;
    @ViewInject(R.id.et_amount)
    private CashierEditText amountEdit;
    @ViewInject(R.id.tv_date_picker)
    private TextView datePickerText;// 选择器选中内容
    @ViewInject(R.id.rl_date_picker)
    private RelativeLayout datePickerArea;// 选择器父区域
    @ViewInject(R.id.tv_next_deduct_day)
    private TextView nextDeductDayText;// 下次扣款时间
    @ViewInject(R.id.tv_card_logo)
    private ImageView cardLogo;
    @ViewInject(R.id.tv_card_name)
    private TextView cardNameText;
    @ViewInject(R.id.tv_limit)
    private TextView limitText;
    @ViewInject(R.id.cb_rule_checked)
    private CheckBox ruleCheckBox;
    @ViewInject(R.id.bt_purchase)
    private Button purchaseButton;
    @ViewInject(R.id.iv_fix_allot_hint)
    private ImageView fixAllotHintIcon;
    @ViewInject(R.id.tv_error_msg)
    private TextView errorMsgText;
    /**
     * Injected from the layout like the other views, so the dialog lives inside this screen and is
     * shown or hidden in place.
     */
    @ViewInject(R.id.rl_input_psw)
    private InputTradePasswordDialog passwordDialog;
    @ViewInject(R.id.rl_reality_area)
    private RelativeLayout realityArea;
    @ViewInject(R.id.tv_txt_cost)
    private TextView txtCostText;
    @ViewInject(R.id.tv_rule_1)
    private TextView rule1Text;
    @ViewInject(R.id.tv_rule_2)
    private TextView rule2Text;
    @ViewInject(R.id.tv_calculate)
    private TextView calculateText;// 费率说明
    @ViewInject(R.id.rl_tip_area)
    private RelativeLayout tipArea;// 提示区域

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_regular);
        ViewUtils.inject(this);
        readIntentExtras();
        // initViews runs before bindListeners, so its radio checks and amount text fire no
        // listener. That is why initViews sets the drawables itself and parses the prefilled
        // amount in modify mode.
        initViews();
        bindListeners();
    }

    @Override
    public void onRequest(final int responseCode, int requestCode, Object response) {
        // The loading dialog is hidden on every reply, including the fee reply, whose request
        // shows no loading dialog. Only ERROR_OK replies reach the handlers, and super.onRequest
        // runs afterwards in every case.
        hideLoadingDialog();
        if (responseCode == ErrorCode.ERROR_OK) {
            switch (requestCode) {
            case RequestCode.VERIFY_TRADE_PASSWORD:
                handleVerifyResponse(response);
                break;
            case RequestCode.GET_FEE:
                handleFeeResponse(response);
                break;
            case RequestCode.MODIFY_REGULAR:
                handleModifyResponse(response);
                break;
            case RequestCode.CREATE_REGULAR:
                handleCreateResponse(response);
                break;
            }
        }
        super.onRequest(responseCode, requestCode, response);
    }

    /**
     * Fills the views from the fields that readIntentExtras set, so it has to run after it. The
     * bound card from UserConfig is stored in cardInfo, which getAmountStatus later reads for the
     * per-transaction limit.
     */
    private void initViews() {
        actionBarTitle.setText(productName);
        setActionBarMenuVisibility(View.VISIBLE);
        setActionBarMenuListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openInvestInstructions();
            }
        });
        setActionBarMenuText("");
        setActionBarMenuImage(R.drawable.ic_regrlar_question);
        // Checked again below from fixType. No listener is bound yet, so neither check changes
        // fixType.
        typeRadioGroup.check(R.id.rb_normal);
        cardInfo = UserConfig.getInstance().getCardInfo();
        cardLogo.setImageResource(BankUtils.getBankIconRes(cardInfo.getBankCode()));
        cardNameText.setText(cardInfo.getBankName()
                + String.format(getString(R.string.bank_card_no), BankUtils.getLastFourDigits(cardInfo.getBankCardNo())));
        limitText.setText(getString(R.string.regular_limit_each) + StringUtils.formatAmount("" + cardInfo.getPerLimit())
                + getString(R.string.income_yuan));

        // The type choice is hidden in modify mode, and the modify request sends no fix type.
        if (editType == EDIT_TYPE_MODIFY) {// 修改模式设值
            purchaseButton.setText(R.string.comfirm_modify);
            amountEdit.setText(regularSum);
            amountEdit.setSelection(regularSum.length());
            parseAmount();
            typeSelectArea.setVisibility(View.GONE);
        }

        datePickerText.setText(String.format(getString(R.string.trade_by_the_month), regularDay));
        nextDeductDayText.setText(String.format(getString(R.string.regular_purchase_next_deduce_day), getNextDeductDate()));
        if (fixType == FIX_TYPE_NORMAL) {// 设置选择器状态
            typeRadioGroup.check(R.id.rb_normal);
            setFixTypeDrawable(normalRadio, false);
            setFixTypeDrawable(strategyRadio, true);
        } else {
            typeRadioGroup.check(R.id.rb_strategy);
            setFixTypeDrawable(normalRadio, true);
            setFixTypeDrawable(strategyRadio, false);
        }
        // The hint shows the minimum through the same formatter as the minimum-amount error.
        amountEdit.setHint(String.format(getString(R.string.regular_min_amount), StringUtils.formatAmount("" + minAmount)));
        getNextDeductDate();
        rule1Text.setOnClickListener(this);
        rule2Text.setOnClickListener(this);
    }

    /**
     * 投资须知
     */
    private void openInvestInstructions() {
        getManager().openWeb(this, "https://m.wealthapp.example/instructions/invest");
    }

    /**
     * getStringExtra returns null for a missing key, and Integer.parseInt(null) throws. A missing
     * min_amount therefore ends in the catch and becomes 0.
     */
    private void readIntentExtras() {
        productNo = getIntent().getStringExtra("product_no");
        productType = getIntent().getIntExtra("product_type", GetFeeParam.TYPE_DEFAULT);
        productName = getIntent().getStringExtra("product_name");
        regularNo = getIntent().getStringExtra("regular_no");// 定期定投编号
        editType = getIntent().getIntExtra("edit_type", EDIT_TYPE_CREATE);// 修改 or 创建
                                                                          // [1
                                                                          // =>
                                                                          // 创建]
        this.regularSum = getIntent().getStringExtra("regular_sum");// 上次定期定投的金额

        try {
            this.minAmount = Integer.parseInt(getIntent().getStringExtra("min_amount"));// 定期定投起投金额
        } catch (Exception e) {
            this.minAmount = 0;
        }

        // regular_day is parsed before fix_type is read. If that parse fails, fixType keeps
        // FIX_TYPE_NORMAL and regularDay goes back to 1.
        if (editType == EDIT_TYPE_MODIFY) {
            try {
                this.regularDay = Integer.parseInt(getIntent().getStringExtra("regular_day"));
                this.fixType = getIntent().getIntExtra("fix_type", FIX_TYPE_NORMAL);
            } catch (Exception e) {
                this.regularDay = 1;
            }
        }
    }

    /**
     * Runs last in onCreate, so the values set by initViews trigger none of these listeners.
     */
    private void bindListeners() {
        passwordDialog.setListener(this);
        DatePickerClickListener datePickerListener = new DatePickerClickListener();

        datePickerArea.setOnClickListener(datePickerListener);
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onFixTypeChanged(checkedId);
            }
        });
        ruleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-parses the amount first, because updateSubmitButton and
                // updateErrorTip both read the amount field through getAmountStatus.
                parseAmount();
                updateSubmitButton();
                updateErrorTip();
            }
        });

        calculateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openChargeInstructions();
            }
        });
        fixAllotHintIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new FixAllotHintDialog(PurchaseRegularActivity.this).show();
            }
        });
        purchaseButton.setOnClickListener(this);
    }

    /**
     * 收费标准
     */
    private void openChargeInstructions() {
        getManager().openWeb(this, "https://m.wealthapp.example/instructions/charge");
    }

    /**
     * Sends the new amount and day for the plan named by regularNo. Unlike createRegular, it sends
     * no fix type, product number or product type. If building or encrypting throws, the exception
     * is only printed and no request goes out.
     */
    private void modifyRegular() {
        showLoadingDialog(getString(R.string.global_requesting), false);
        try {
            ModifyRegularParam param = new ModifyRegularParam(this);
            param.setEditType("1");// 修改类型
            // Same fen conversion as in createRegular.
            param.setFixAmount(StringUtils.formatAmountParam(amount * 100));
            param.setFixDay("" + regularDay);
            param.setFixProtocolNo(regularNo);
            param.setPeriod("1");// 修改周期
            param.setTradePassword(StringUtils.encrypt(tradePassword));
            Api.getInstance().getFundService().modifyRegular(param, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSubmitButton() {
        // getAmountStatus tests the minimum first, then the card's per-transaction limit, then the
        // -1 marker. With minAmount 10000 and amount 50, 5000 < 10000 gives status 1. Amount -1
        // skips the first test, fails the limit test and gives 4.
        int amountStatus = getAmountStatus();
        // The button is enabled only for status 3 with the rules box checked. A valid amount with
        // the box clear stays disabled.
        if ((amountStatus == 1) || (amountStatus == 2) || (amountStatus == 4) || (!ruleCheckBox.isChecked())) {
            purchaseButton.setEnabled(false);
        } else {
            purchaseButton.setEnabled(true);
        }
    }

    /**
     * 更新错误信息提示
     */
    private void updateErrorTip() {
        // Set visible first so the strategy branch, which leaves it alone, still shows the
        // estimated range.
        tipArea.setVisibility(View.VISIBLE);
        int st = getAmountStatus();
        if (st == 1) {
            tipArea.setVisibility(View.VISIBLE);
            realityArea.setVisibility(View.INVISIBLE);
            errorMsgText.setVisibility(View.VISIBLE);
            errorMsgText.setText(String.format(getString(R.string.err_min_amount), StringUtils.formatAmount("" + minAmount)));
        } else if (st == 2) {
            tipArea.setVisibility(View.VISIBLE);
            realityArea.setVisibility(View.INVISIBLE);
            errorMsgText.setVisibility(View.VISIBLE);
            errorMsgText.setText(String.format(getString(R.string.err_max_amount), StringUtils.formatAmount("" + cardInfo.getPerLimit())));
        } else if (st == 4) {
            tipArea.setVisibility(View.VISIBLE);
            realityArea.setVisibility(View.INVISIBLE);
            errorMsgText.setVisibility(View.VISIBLE);
            errorMsgText.setText(R.string.regular_purchase_not_emtpy);
        } else if (fixType == FIX_TYPE_NORMAL) {
            realityArea.setVisibility(View.INVISIBLE);
            errorMsgText.setVisibility(View.INVISIBLE);
            tipArea.setVisibility(View.GONE);
        } else {
            // A valid amount under the strategy type shows the estimated range in place of the
            // error text.
            realityArea.setVisibility(View.VISIBLE);
            errorMsgText.setVisibility(View.INVISIBLE);
            txtCostText.setText(getIncomeRange());
        }
    }

    private void parseAmount() {
        // For example, "12.5" gives 12.5. An empty field, or text that Double.parseDouble rejects,
        // gives -1.
        String sum = amountEdit.getText().toString();
        if (!sum.isEmpty()) {
            try {
                amount = Double.parseDouble(sum);
            } catch (Exception e) {
                amount = -1d;
            }
        } else {
            amount = -1d;
        }
    }

    /**
     * 获取金额状态
     * 
     * @return 1[不足最低申购额] 2[超额] 3[正确] 4[未输入]
     */
    private int getAmountStatus() {
        // * 100只是为了转换为单位 分
        return (amount * 100 < minAmount) && amount != -1 ? 1 : amount * 100 > cardInfo.getPerLimit() ? 2 : amount == -1 ? 4 : 3;
    }

    /**
     * 获取收益区间
     */
    private String getIncomeRange() {
        // Scales the amount by 0.6 and 2.1 and then by 100 before formatting. For 100 yuan, that
        // is about 6000 and 21000.
        return StringUtils.formatAmount("" + amount * 0.6 * 100) + "~" + StringUtils.formatAmount("" + amount * 2.1 * 100);
    }

    private void onFixTypeChanged(int checkedId) {
        // Only rb_normal maps to the normal type; any other checked id means strategy. The fee
        // explanation link is shown only for strategy.
        if (checkedId == R.id.rb_normal) {
            fixType = FIX_TYPE_NORMAL;
            setFixTypeDrawable(normalRadio, false);
            setFixTypeDrawable(strategyRadio, true);
            calculateText.setVisibility(View.GONE);
        } else {
            fixType = FIX_TYPE_STRATEGY;
            setFixTypeDrawable(normalRadio, true);
            setFixTypeDrawable(strategyRadio, false);
            calculateText.setVisibility(View.VISIBLE);
        }
        // The tip is redrawn because its last branch depends on fixType.
        updateErrorTip();
    }

    private void setFixTypeDrawable(TextView textView, boolean isOff) {
        if (!isOff) {
            Drawable left = getResources().getDrawable(R.drawable.ic_regular_type_checked);
            // setCompoundDrawables draws a drawable at its own bounds, so the icon needs explicit
            // 40×40 pixel bounds to appear.
            left.setBounds(0, 0, 40, 40); // 设置边界
            textView.setCompoundDrawables(left, null, null, null);

        } else {
            // Removing the drawable is how a radio is shown as not selected.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /** 显示日期选择器 */
    private void showDatePicker() {
        DayPickerDialog dpd = new DayPickerDialog(this);
        dpd.setDate(1900, 1, 1);
        dpd.show();
        dpd.setOnDaySelectedListener(new DayPickerDialog.OnDaySelectedListener() {

            @Override
            public void onDaySelected(String year, String month, String day) {
                // The label is built here in code, while initViews formats it from a string
                // resource. regularDay is parsed from the picked day, and the next date is then
                // recomputed from it.
                datePickerText.setText("每月" + day + "日");
                regularDay = Integer.parseInt(day);
                nextDeductDayText.setText(String.format(getString(R.string.regular_purchase_next_deduce_day), getNextDeductDate()));
            }
        });
    }

    /**
     * Handles only rl_date_picker; clicks from any other id do nothing.
     */
    public class DatePickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rl_date_picker:
                showDatePicker();
                break;
            }
        }
    }

    @Override
    public void onClose(boolean byCallback) {
        // Hides the soft keyboard when the password dialog closes, if the input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onInputFinish(String password) {
        // The password is kept so that the create or modify call after a successful verify can
        // send it.
        tradePassword = password;
        verifyTradePassword(password);
    }

    private void verifyTradePassword(String password) {
        showLoadingDialog(getString(R.string.global_requesting), false);
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
        try {
            // If encryption throws, the verify request is still sent, without a password set.
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Api.getInstance().getUserService().verifyTradePassword(param, this);
    }

    @Override
    public void onForgetPassword() {
        getManager().openResetTradePassword(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_purchase:
            // The fee request and the dialog start together. handleFeeResponse fills in the fee
            // only if the dialog is still showing when the reply arrives.
            requestFee(this.productType);// 请求费率
            // The pattern always shows two decimals, so 12.5 displays as 12.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            passwordDialog.setMoney(df.format(amount));
            passwordDialog.setmMoneyVisalbe(false);
            passwordDialog.show();// 显示交易密码输入框
            break;
        case R.id.tv_rule_1:
            openProtocolAgreement();
            break;
        case R.id.tv_rule_2:
            openWithholdingAgreement();
            break;
        }
    }

    private String getNextDeductDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Date nextDeductDate = new Date();
        Calendar cal = Calendar.getInstance();
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(now);
        // dayOfMonth is today's day of month. If today is on or past regularDay, the date moves to
        // next month and the day resolves to regularDay: on the 20th with regularDay 5, the result
        // is the 5th of next month.
        if (dayOfMonth >= regularDay) {
            int nowMonth = cal.get(Calendar.MONTH);

            cal.set(Calendar.MONTH, (nowMonth + 1));
            cal.set(Calendar.DATE, (cal.get(Calendar.DATE) - (dayOfMonth - regularDay)));
            try {
                // Formatting and parsing back drops the time of day. On a parse failure,
                // nextDeductDate keeps the current date and time.
                nextDeductDate = sdf.parse(sdf.format(cal.getTime()));
            } catch (ParseException e) {
            }
        } else {
            int nowDay = cal.get(Calendar.DAY_OF_MONTH);
            // Here nowDay equals dayOfMonth, so the day resolves to regularDay in the current
            // month. On the 3rd with regularDay 10, the result is the 10th.
            cal.set(Calendar.DATE, ((regularDay + nowDay) - dayOfMonth));
            try {
                nextDeductDate = sdf.parse(sdf.format(cal.getTime()));
            } catch (ParseException e) {
            }
        }

        // Returned as yyyy-MM-dd, the form shown in nextDeductDayText and sent as the result
        // page's date.
        return sdf.format(nextDeductDate);
    }

    /**
     * 定期定投费用(金额)
     */
    private void handleFeeResponse(Object response) {
        boolean error = true;

        // Replies of any other type are ignored, with no error handling.
        if ((response != null) && response instanceof GetFeeResponse) {
            GetFeeResponse myResponse = (GetFeeResponse) response;
            // A GetFeeResponse that fails or has no data goes to handleServerError.
            if (myResponse.isSuccess() && (myResponse.getResult() != null) && (myResponse.getResult().getData() != null)) {
                FeeInfo info = myResponse.getResult().getData();
                SimpleDateFormat formatterAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                if ((passwordDialog != null) && passwordDialog.isShowing()) {
                    passwordDialog.setFee(StringUtils.formatAmount("" + info.getFeeAmount(), getString(R.string.ten_thousand))
                            + getString(R.string.income_yuan));
                }

                error = false;

            }

            if (error) {
                handleServerError(myResponse);
            }
        }

    }

    /**
     * 请求费率
     */
    private void requestFee(int type) {
        GetFeeParam param = new GetFeeParam(this);
        // Sends the plain string of amount * 100 without the rounding that the create and modify
        // params apply.
        param.setAmount("" + amount * 100);
        param.setProductNo(productNo);
        param.setProductType(type + "");

        Api.getInstance().getFundService().getFee(param, this);
    }

    private void handleVerifyResponse(Object response) {
        // Only this success path sends the create or modify request, after hiding the dialog. A
        // reply of another type does nothing here.
        if ((response != null) && (response instanceof CommonResponse)) {
            CommonResponse ret = (CommonResponse) response;
            if (ret.isSuccess() && (ret.getResult() != null)) {
                passwordDialog.hide(true);

                // Any editType other than create takes the modify path.
                if (editType == EDIT_TYPE_CREATE) {// 创建
                    createRegular();
                } else {// 修改
                    modifyRegular();
                }

            } else {
                // On a failure with a message, the typed password is cleared so the user retypes
                // it. A failure without a message leaves the dialog unchanged.
                if (!TextUtils.isEmpty(ret.getErrmsg())) {
                    passwordDialog.clearPassword();
                    passwordDialog.setErrorMsg(ret.getErrmsg());
                }
            }
        }
    }

    /**
     * 处理创建的响应Response
     */
    private void handleCreateResponse(Object response) {
        boolean error = true;
        // Success needs the outer reply and its result both to report success, plus data. Anything
        // else, including a null reply, goes to handleServerError.
        if ((response != null) && (response instanceof CreateRegularResponse)) {
            CreateRegularResponse myResponse = (CreateRegularResponse) response;
            if (myResponse.isSuccess() && (myResponse.getResult() != null) && myResponse.getResult().isSuccess()
                    && (myResponse.getResult().getData() != null)) {
                error = false;
                // Broadcasts the trade action before opening the result page.
                sendBroadcast("easybao.action.TRADE", null);

                CreateRegularInfo createRegularInfo = myResponse.getResult().getData();
                // The result page gets the amount as the unrounded string of amount * 100, not the
                // rounded value sent in createRegular.
                openResultPage(createRegularInfo.getFirstDeductDt(), "" + amount * 100, createRegularInfo.getFixDay());
            }
        }

        if (error) {
            handleServerError((BaseResponse) response);
        }
    }

    private void handleModifyResponse(Object response) {
        boolean isError = true;
        if ((response != null) && response instanceof CommonResponse) {
            CommonResponse ret = (CommonResponse) response;
            // Uses the same checks as create, but success shows a toast and closes the screen
            // instead of opening a result page.
            if (ret.isSuccess() && (ret.getResult() != null) && ret.getResult().isSuccess() && ret.getResult().getData() != null) {
                isError = false;
                sendBroadcast("easybao.action.TRADE", null);
                ToastUtils.showToast(this, getString(R.string.regular_mod_success));
                finish();
            }
        }

        if (isError) {
            handleServerError((BaseResponse) response);
        }
    }

    /**
     * Called only after a successful verify, so tradePassword holds the password just checked. If
     * building or encrypting throws, the exception is only printed and no request goes out.
     */
    private void createRegular() {
        showLoadingDialog(getString(R.string.global_requesting), false);
        try {
            CreateRegularParam param = new CreateRegularParam(this);
            // Rounded to whole fen, so 66.6 yuan is sent as "6660".
            param.setFixAmount(StringUtils.formatAmountParam(amount * 100));// 定投金额
            param.setFixDay("" + regularDay);// 扣款日/周
            param.setFixType("" + fixType);// 储蓄类型[通用 or 策略]
            param.setPeriod("1");// 扣款周期
            param.setProductNo(productNo);// 产品编号
            // productType is the extra read at start, the same value requestFee sends.
            param.setProductType("" + productType);// 产品类型
            param.setTradePassword(StringUtils.encrypt(tradePassword));// 交易密码
            Api.getInstance().getFundService().createRegular(param, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openResultPage(String firstDeductDate, String amount, String regularday) {
        // Passes the product name and the card label to the result screen, along with the values
        // from the create reply.
        Intent intent = new Intent(PurchaseRegularActivity.this, PurchaseRegularResultActivity.class);
        intent.putExtra("product_name", productName);
        // The bank label is built again from the card in UserConfig. If that throws, the extra is
        // left out and the page still opens.
        try {
            intent.putExtra(
                    "bank",
                    String.format(
                            getString(R.string.trade_record_name_format),
                            UserConfig.getInstance().getCardInfo().getBankName(),
                            BankUtils.getLastFourDigits(UserConfig.getInstance().getCardInfo().getBankCardNo())));
        } catch (Exception e) {
        }
        intent.putExtra("day", regularday);
        intent.putExtra("ammount", amount);
        // The date extra is recomputed from regularDay by getNextDeductDate, not taken from
        // firstDeductDate.
        intent.putExtra("date", getNextDeductDate());
        // Started for a result under REQUEST_PURCHASE_REGULAR_RESULT.
        startActivityForResult(intent, Common.REQUEST_PURCHASE_REGULAR_RESULT);
    }

    /** 基金销售定期定投服务协议 */
    private void openProtocolAgreement() {
        getManager().openWeb(this, "https://m.wealthapp.example/protocol?type=FIXED_INVESTMENT_AGREEMENT&title=示例网上基金销售定投服务协议");
    }

    /** 委托代扣授权书 */
    private void openWithholdingAgreement() {
        getManager().openWeb(this, "https://m.wealthapp.example/protocol?type=PRINCIPAL_WITHHOLDING&title=委托代扣授权书");
    }

}
