/*
 * Lists the user's bank cards and puts adding a new one behind the trade password. The list loads
 * once on create, and an empty result reveals the add-card row. Tapping that row opens the
 * password dialog unless a trade-password reset is pending. The server then verifies the entered
 * password, and on success the add-card screen opens with the same plain password. When that
 * screen reports a bind, the add row is hidden and the list is cleared and reloaded.
 */
package com.rd.yibao.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.card.adapter.MyCardAdapter;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetCardListParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetCardListResponse;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 我的银行卡
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener,
        InputTradePasswordDialog.InputTradePasswordListener {

    private final String tag = MyCardActivity.class.getSimpleName();

    @ViewInject(value = R.id.my_card_list)
    private ListView cardListView;
    @ViewInject(value = R.id.rl_add_card)
    private RelativeLayout addCardLayout;
    /**
     * Injected from the layout like the other views; this activity is set as its listener in
     * initView.
     */
    @ViewInject(value = R.id.rl_input_psw)
    private InputTradePasswordDialog passwordDialog;

    private MyCardAdapter adapter;
    /**
     * The plain password from the last verify attempt, passed to the add-card screen once the
     * server accepts it.
     */
    private String tradePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        ViewUtils.inject(this);
        initView();
        loadCardList();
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
        switch (requestCode) {
            case Common.REQUEST_ADD_CARD:
                // The list is refreshed only when the add-card screen finished with
                // RESULT_FINISH_BIND_CARD and its "result" extra is RESULT_OK. When the extra is
                // absent it reads as RESULT_DEFAULT.
                if (Common.RESULT_FINISH_BIND_CARD == resultCode) {
                    if (null != data
                            && data.getIntExtra("result", Common.RESULT_DEFAULT) == Activity.RESULT_OK) {
                        addCardLayout.setVisibility(View.GONE);
                        refreshCardList();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(int status, int requestCode, Object response) {
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse resp = (BaseResponse) response;
            switch (requestCode) {
                case RequestCode.VERIFY_TRADE_PASSWORD:
                    handleVerifyResponse(resp);
                    break;
                case RequestCode.GET_CARD_LIST:
                    handleCardListResponse(resp);
                    break;
                default:
                    break;
            }
        }
        super.onRequest(status, requestCode, response);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_add_card:
                // While a trade-password reset application is pending, adding a card is refused
                // with a toast.
                if (StringUtils.isApplying(UserConfig.getInstance()
                        .getUserInfo().getApplyResetTradePasswordStatus())) {
                    ToastUtils.showToast(this, getString(R.string.reseting_trade_pwd_addcard));
                } else {
                    passwordDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose(boolean byCallback) {
        // Hides the soft keyboard when the password dialog closes, if an input method is active.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onInputFinish(String password) {
        // Receives the password typed in the dialog and sends it for server verification.
        verifyTradePassword(password);
    }

    @Override
    public void onForgetPassword() {
        getManager().openResetTradePassword(this);
    }

    private void initView() {
        setActionBarTitle(getString(R.string.my_bankcard));
        addCardLayout.setOnClickListener(this);
        adapter = new MyCardAdapter(this);
        cardListView.setAdapter(adapter);
        passwordDialog.setListener(this);
    }

    private void loadCardList() {
        GetCardListParam param = new GetCardListParam(this);
        Api.getInstance().getAssetService().getCardList(param, this);
    }

    private void handleCardListResponse(BaseResponse resp) {
        if (null != resp && resp instanceof GetCardListResponse) {
            GetCardListResponse tmpResp = (GetCardListResponse) resp;
            if (tmpResp.isSuccess() && null != tmpResp.getResult()
                    && tmpResp.getResult().getData() != null) {
                // A non-empty list goes to the adapter, while a null or empty one shows the add
                // row. That row is only made visible here and is hidden again in onActivityResult.
                if (tmpResp.getResult().getData().getList() != null
                        && tmpResp.getResult().getData().getList().size() > 0) {
                    if (null != adapter) {
                        adapter.setCards(tmpResp.getResult().getData()
                                .getList());
                    }
                } else {
                    addCardLayout.setVisibility(View.VISIBLE);
                }
            } else {
                handleServerError(tmpResp);
            }
        }
    }

    private void verifyTradePassword(String password) {
        // Stored before sending so that handleVerifyResponse can pass it to the add-card screen.
        tradePassword = password;
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
        try {
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Api.getInstance().getUserService().verifyTradePassword(param, this);
    }

    private void handleVerifyResponse(BaseResponse resp) {
        if (null != resp && resp instanceof CommonResponse) {
            CommonResponse tmpResp = (CommonResponse) resp;
            // Success also needs a result object; the dialog then closes and the add-card screen
            // receives the stored password.
            if (tmpResp.isSuccess() && null != tmpResp.getResult()) {
                passwordDialog.hide(true);
                getManager().openAddCard(this, tradePassword);
            } else if (!TextUtils.isEmpty(tmpResp.getErrmsg())) {
                passwordDialog.clearPassword();
                passwordDialog.setErrorMsg(tmpResp.getErrmsg());
            }
        }
    }

    private void refreshCardList() {
        if (null != adapter) {
            // Cleared first so the list shows no old cards while the reload's reply is pending.
            adapter.clearCards();
        }
        loadCardList();
    }

}
