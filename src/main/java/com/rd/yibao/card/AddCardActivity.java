/*
 * Binds a bank card in two server steps. First the user picks a bank on a separate screen, whose
 * result fills cardInfo and the bank name field. The user then enters name, ID number, card number
 * and the card's phone; applyBindCard sends these, and a successful reply starts the 60-second
 * countdown and stores applyNo. Once the SMS code is typed in, the confirm button sends applyNo,
 * the code and the encrypted trade password that came in the launch intent. A confirmed bind saves
 * the card locally and finishes with RESULT_FINISH_BIND_CARD, while afterTextChanged keeps both
 * buttons' enabled state in step with the fields.
 */
package com.rd.yibao.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.listener.ObservableCountDownTimer;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.params.ApplyBindCardParam;
import com.rd.yibao.server.params.ConfirmBindCardParam;
import com.rd.yibao.server.responses.ApplyBindCardResponse;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.ConfirmBindCardResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.StringUtils;

/**
 * 添加银行卡
 */
public class AddCardActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, ObservableCountDownTimer.TimerCallback {

    private final String tag = AddCardActivity.class.getSimpleName();

    @ViewInject(value = R.id.realname_value)
    private EditText realNameEdit;
    @ViewInject(value = R.id.id_num_value)
    private EditText idNumEdit;
    @ViewInject(value = R.id.rl_bank)
    private RelativeLayout bankLayout;
    @ViewInject(value = R.id.id_bankno_value)
    private EditText bankCardNoEdit;
    @ViewInject(value = R.id.add_card_get_code)
    private TextView getCodeButton;
    @ViewInject(value = R.id.id_code_value)
    private EditText verifyCodeEdit;
    @ViewInject(value = R.id.checkbox_add_card)
    private CheckBox agreeCheckBox;
    @ViewInject(value = R.id.id_bank_value)
    private EditText bankNameEdit;
    @ViewInject(value = R.id.confirm_add_card)
    private TextView confirmButton;
    @ViewInject(value = R.id.id_bank_phone_value)
    private EditText bankPhoneEdit;
    @ViewInject(value = R.id.tv_rule)
    private TextView ruleView;

    /**
     * Copies of the field values, refreshed by afterTextChanged and again by applyBindCard.
     */
    private String realName;
    private String idNum;
    private String bankName;
    private String bankCardNo;
    /**
     * Copy of bankCardNo taken when a code is requested. Confirming requires the current card
     * number to still equal it, and saveCardInfo stores this value rather than the field text.
     */
    private String confirmedBankCardNo;
    private String mobileNo;
    private String verifyCode;
    /**
     * Taken from a successful apply reply and required by confirmBindCard. Cleared when a code is
     * requested again.
     */
    private String applyNo;

    /**
     * Created in initView with a 60000 ms span and a 1000 ms tick; only a successful apply reply
     * starts it.
     */
    private ObservableCountDownTimer smsTimer;
    /**
     * The bank picked on the select-bank screen. It supplies the bank code for the apply request
     * and the bank details that saveCardInfo stores.
     */
    private CardInfo cardInfo;
    /**
     * Read from the "trade_password" launch extra in initView, and encrypted only when the confirm
     * request is built.
     */
    private String tradePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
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
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is never stopped anywhere else in this class, so it is cancelled on
        // destroy.
        if (null != smsTimer) {
            smsTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case Common.REQUEST_SUPPORTED_CARD:
                    // The picked card arrives as the "card_info" serializable extra.
                    cardInfo = (CardInfo) data.getExtras().getSerializable(
                            "card_info");
                    // A missing card leaves cardInfo as an empty CardInfo, so later getter calls
                    // have an object, and the bank name field is left unchanged.
                    if (null == cardInfo) {
                        cardInfo = new CardInfo();
                    } else {
                        // bankNameEdit has no text watcher, so the button checks are re-run here
                        // once the picked bank is set.
                        bankNameEdit.setText(cardInfo.getBankName());
                        afterTextChanged(bankNameEdit.getText());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The bank row and the bank name field both open bank selection; the choice comes back
            // through onActivityResult.
            case R.id.rl_bank:
                getManager().startSelectBank(this);
                break;
            case R.id.id_bank_value:
                getManager().startSelectBank(this);
                break;
            case R.id.add_card_get_code:
                applyBindCard();
                break;
            case R.id.tv_rule:
                openAuthorization();
                break;
            case R.id.confirm_add_card:// 提交
                // A null applyNo means no code request has succeeded yet. A mismatch means the card
                // number was edited after the code was requested, which the bind_card_changed
                // message reports.
                if (null != applyNo
                        && confirmedBankCardNo.equals(bankCardNo)) {
                    // This dialog is hidden in handleConfirmResponse.
                    showLoadingDialog(getString(R.string.global_requesting), false);
                    confirmBindCard(tradePassword);
                } else {
                    if (null == applyNo) {
                        ToastUtils.showToast(this,
                                getString(R.string.code_msg_error));
                    } else {
                        ToastUtils.showToast(this,
                                getString(R.string.bind_card_changed));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All six values are reread on every change. bankNameEdit has no watcher, so its value is
        // refreshed only when onActivityResult calls this method directly.
        realName = realNameEdit.getText().toString();
        idNum = idNumEdit.getText().toString();
        bankCardNo = bankCardNoEdit.getText().toString();
        mobileNo = bankPhoneEdit.getText().toString();
        verifyCode = verifyCodeEdit.getText().toString();
        bankName = bankNameEdit.getText().toString();

        // The code button needs every field except the code filled, valid ID and phone formats,
        // and an idle countdown.
        if (!StringUtils.isEmpty(realName)
                && !StringUtils.isEmpty(idNum)
                && StringUtils.isIdCardNo(idNum) && !StringUtils.isEmpty(bankCardNo)
                && !StringUtils.isEmpty(mobileNo)
                && StringUtils.isMobileNo(mobileNo)
                && !StringUtils.isEmpty(bankName)
                && null != smsTimer && !smsTimer.isRunning()
                ) {
            StringUtils.enableViews(getCodeButton);
        } else {
            StringUtils.disableViews(getCodeButton);
        }
        // The confirm button also needs the code and the agreement box, but not applyNo; that is
        // checked at click time in onClick.
        if (!StringUtils.isEmpty(realName)
                && !StringUtils.isEmpty(idNum)
                && StringUtils.isIdCardNo(idNum) && !StringUtils.isEmpty(bankCardNo)
                && !StringUtils.isEmpty(mobileNo)
                && StringUtils.isMobileNo(mobileNo)
                && !StringUtils.isEmpty(verifyCode)
                && !StringUtils.isEmpty(bankName)
                && agreeCheckBox.isChecked()
                ) {
            StringUtils.enableViews(confirmButton);
        } else {
            StringUtils.disableViews(confirmButton);
        }

    }

    @Override
    public void onRequest(int status, int requestCode, Object response) {
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse resp = (BaseResponse) response;
            // Apply and confirm replies are routed by request code; any other code reaches only
            // super.onRequest.
            switch (requestCode) {
                case RequestCode.APPLY_BIND_CARD:
                    handleApplyResponse(resp);
                    break;
                case RequestCode.CONFIRM_BIND_CARD:
                    handleConfirmResponse(resp);
                    break;
                default:
                    break;
            }
        }
        super.onRequest(status, requestCode, response);
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated: 30500 ms gives 30.
        getCodeButton.setText(String.format(getString(R.string.resent), ""
                + (millisUntilFinished / 1000L)));
        StringUtils.disableViews(getCodeButton);
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the button without re-checking the fields the way afterTextChanged does, and
        // switches the label to the reget text.
        StringUtils.enableViews(getCodeButton);
        getCodeButton.setText(getString(R.string.reget));
    }

    private void confirmBindCard(String tradePassword) {
        // The code is reread from its field at send time instead of relying on the cached value.
        verifyCode = verifyCodeEdit.getText().toString();
        ConfirmBindCardParam param = new ConfirmBindCardParam(this);
        // applyNo ties this confirmation to the earlier apply request; onClick only reaches here
        // when applyNo is non-null.
        param.setApplyNo(applyNo);
        param.setVerifyCode(verifyCode);
        try {
            // The tradePassword argument, passed in from the field, is encrypted only at this
            // point.
            param.setTradePassword(StringUtils.encrypt(tradePassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Api.getInstance().getAssetService().confirmBindCard(param, this);
    }

    private void initView() {
        // The null check keeps a single timer; applyBindCard repeats it.
        if (null == smsTimer) {
            smsTimer = new ObservableCountDownTimer(60000L, 1000L, this);
        }
        setActionBarTitle(getString(R.string.add_card));

        tradePassword = getIntent().getStringExtra("trade_password");
        // Both buttons start disabled; afterTextChanged enables them once the fields qualify.
        confirmButton.setEnabled(false);
        getCodeButton.setEnabled(false);
        bankLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bankNameEdit.setOnClickListener(this);
        realNameEdit.addTextChangedListener(this);
        idNumEdit.addTextChangedListener(this);
        bankCardNoEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        bankPhoneEdit.addTextChangedListener(this);
        ruleView.setOnClickListener(this);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Works from the values cached by the last afterTextChanged. Unlike that method,
                // it also requires isVerifyCode(verifyCode) before enabling the confirm button.
                if (isChecked && !StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idNum)
                        && StringUtils.isIdCardNo(idNum)
                        && !StringUtils.isEmpty(bankCardNo) && !StringUtils.isEmpty(mobileNo)
                        && StringUtils.isMobileNo(mobileNo) && !StringUtils.isEmpty(verifyCode)
                        && StringUtils.isVerifyCode(verifyCode)
                        && !StringUtils.isEmpty(bankName)
                        && agreeCheckBox.isChecked()
                        ) {
                    StringUtils.enableViews(confirmButton);
                } else {
                    StringUtils.disableViews(confirmButton);
                }

            }

        });
    }

    private void applyBindCard() {
        // This dialog is hidden in handleApplyResponse.
        showLoadingDialog(getResources().getString(R.string.get_code_ing),
                false);
        if (null == smsTimer) {
            smsTimer = new ObservableCountDownTimer(60000L, 1000L, this);
        }
        realName = realNameEdit.getText().toString();
        idNum = idNumEdit.getText().toString();
        bankCardNo = bankCardNoEdit.getText().toString();
        confirmedBankCardNo = bankCardNo;// 防止输入验证码过程中更改银行卡号
        // Clearing applyNo means a confirm tapped before the new reply arrives gets the
        // code_msg_error toast, not a stale apply number.
        applyNo = null;
        mobileNo = bankPhoneEdit.getText().toString();
        bankName = bankNameEdit.getText().toString();
        ApplyBindCardParam param = new ApplyBindCardParam(this);
        param.setMobileNo(mobileNo);
        param.setBankCardNo(confirmedBankCardNo);
        // cardInfo is set by onActivityResult when a bank is picked.
        param.setBankCode(cardInfo.getBankCode());
        param.setIdCardNo(idNum);
        param.setRealName(realName);
        param.setType("1");
        Api.getInstance().getAssetService().applyBindCard(param, this);
    }

    private void handleApplyResponse(BaseResponse resp) {
        // The dialog is hidden before the reply type is checked, so it always closes for a
        // status-200 reply.
        hideLoadingDialog();
        if (null != resp && resp instanceof ApplyBindCardResponse) {
            ApplyBindCardResponse tmpResp = (ApplyBindCardResponse) resp;
            if (tmpResp.isSuccess() && null != tmpResp.getResult()
                    && null != tmpResp.getResult().getData()) {
                // The countdown and applyNo are set only for a successful reply with data.
                // Anything else goes to handleServerError and leaves applyNo null.
                smsTimer.start();
                applyNo = tmpResp.getResult().getData().getApplyNo();
            } else {
                handleServerError(tmpResp);
            }
        }
    }

    private void handleConfirmResponse(BaseResponse resp) {
        hideLoadingDialog();
        if (null != resp && resp instanceof ConfirmBindCardResponse) {
            ConfirmBindCardResponse tmpResp = (ConfirmBindCardResponse) resp;
            if (tmpResp.isSuccess()) {
                ToastUtils.showToast(this,
                        getString(R.string.bind_card_success));
                // The card is saved locally before the result is set and the activity finishes.
                saveCardInfo();//绑卡成功后保存卡信息
                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                // The caller receives RESULT_FINISH_BIND_CARD with RESULT_OK in the "result"
                // extra; MyCardActivity checks both.
                setResult(Common.RESULT_FINISH_BIND_CARD, intent);
                finish();
            } else {
                // A failed confirm shows the server's errmsg directly instead of calling
                // handleServerError, and the screen stays open for another try.
                ToastUtils.showToast(this,
                        tmpResp.getErrmsg());
            }
        }
    }

    private void saveCardInfo() {
        // The saved card number is the one sent in the apply request, not the current field text.
        // Bank code, name and the per-transaction and daily limits come from the picked cardInfo.
        CardInfo info = new CardInfo();
        info.setBankCardNo(confirmedBankCardNo);
        info.setBankCode(cardInfo.getBankCode());
        info.setBankName(cardInfo.getBankName());
        info.setMobileNo(mobileNo);
        info.setPerLimit(cardInfo.getPerLimit());
        info.setDayLimit(cardInfo.getDayLimit());
        UserConfig.getInstance().storeCardInfo(info);
    }

    /**
     * 打开委托代扣授权书
     */
    private void openAuthorization() {
        // Opens the withholding authorization page through getManager().openWeb.
        getManager().openWeb(this,
                "https://m.anda.example/protocol?type=PRINCIPAL_WITHHOLDING&title=委托代扣授权书");
    }
}
