/*
 * Shows an in-layout trade-password panel that collects a grid password and reports back through
 * InputTradePasswordListener. Each constructor inflates the layout and wires the views, so every
 * public method can rely on them. show() makes the panel visible and then focuses and taps the
 * grid after a short delay. A finished password, a tap on the forget link, and every close are
 * forwarded to the single listener. hide() clears the money, error and fee rows and the typed
 * digits before the panel disappears, so the next show() starts empty.
 */
package com.rd.yibao.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.rd.yibao.activity.R;

public class InputTradePasswordDialog extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView moneyText;

    private LinearLayout feeLayout;

    private TextView feeText;

    private TextView errorText;

    private TextView forgetButton;

    private ImageView closeButton;

    private GridPasswordView passwordView;

    /**
     * Optional, and set only through setListener. Every callback site checks for null, so the
     * panel works with no listener and reports nothing.
     */
    private InputTradePasswordListener listener;

    public InputTradePasswordDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public InputTradePasswordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public InputTradePasswordDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    @TargetApi(21)
    public InputTradePasswordDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // The close icon hides with byCallback false. The forget link only notifies the listener
        // and leaves the panel visible.
        switch (v.getId()) {
            case R.id.close_input:
                this.hide(false);
                break;
            case R.id.forget_pwd:
                if(listener != null) listener.onForgetPassword();
                break;
        }
    }

    public void show(){
        setVisibility(VISIBLE);

        // The Handler is bound to the looper of the thread calling show(), so show() must run on a
        // looper thread such as the UI thread. The 200 ms delay lets the newly visible panel
        // settle before the grid takes focus and gets a simulated tap.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                passwordView.setFocusable(true);
                passwordView.setFocusableInTouchMode(true);
                passwordView.requestFocus();
                passwordView.callOnClick();
            }
        },200);
    }

    /**
     * Clears money, error and fee first, then hides and notifies, so the listener already sees
     * isShowing() as false. byCallback is passed to onClose unchanged; the close icon passes false.
     */
    public void hide(boolean byCallback){
        hideMoney();
        hideErrorMsg();
        hideFee();
        dismissWithCallback(byCallback);
    }

    /**
     * Only reads this view's own visibility, which show() and dismissWithCallback switch between
     * VISIBLE and GONE.
     */
    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    public void setListener(InputTradePasswordListener listener) {
        this.listener = listener;
    }

    public void clearPassword(){
        passwordView.clearPassword();
    }

    /**
     * Makes the money row visible as well as filling it, so calling this alone is enough to show
     * an amount.
     */
    public void setMoney(String money){
        moneyText.setVisibility(VISIBLE);
        moneyText.setText(money);
    }

    /**
     * Toggles visibility only. The text stays as last set, so passing true after hideMoney shows
     * an empty row.
     */
    public void setmMoneyVisalbe(boolean visalbe){
        if(visalbe){
            moneyText.setVisibility(VISIBLE);
        }else{
            moneyText.setVisibility(GONE);
        }
    }
    public void hideMoney(){
        if(moneyText != null){
            moneyText.setVisibility(GONE);
            moneyText.setText("");
        }
    }

    public void setErrorMsg(String errorMsg){
        errorText.setVisibility(VISIBLE);
        errorText.setText(errorMsg);
    }

    public void hideErrorMsg(){
        if(errorText != null){
            errorText.setVisibility(GONE);
            errorText.setText("");
        }
    }

    /**
     * Reveals the whole fee row, not just the text, and hideFee hides that row again.
     */
    public void setFee(String fee){
        feeLayout.setVisibility(VISIBLE);
        feeText.setText(fee);
    }

    public void hideFee(){
        if(feeLayout != null){
            feeLayout.setVisibility(GONE);
            feeText.setText("");
        }
    }



    /**
     * Runs from every constructor. It inflates the layout into this view and looks up all children
     * before any caller can reach the public methods, which dereference these fields without
     * checks.
     */
    private void initView(Context context){

        LayoutInflater.from(context).inflate(R.layout.input_trade_password_dialog, this);
        feeLayout = (LinearLayout)findViewById(R.id.ll_fee);
        closeButton = (ImageView)findViewById(R.id.close_input);
        closeButton.setOnClickListener(this);

        moneyText = (TextView)findViewById(R.id.input_pwd_money);
        feeText = (TextView)findViewById(R.id.input_pwd_fee);

        // 密码输入框监听
        passwordView = (GridPasswordView) findViewById(R.id.input_gird_transaction_pwd);
        // Only onInputFinish is forwarded; onTextChanged is ignored.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onInputFinish(String password) {
                if(listener != null) listener.onInputFinish(password);
            }

            @Override
            public void onTextChanged(String password) {
            }
        });
        errorText = (TextView)findViewById(R.id.input_pwd_msg);
        forgetButton = (TextView)findViewById(R.id.forget_pwd);
        forgetButton.setOnClickListener(this);
    }

    /**
     * Order matters here: the panel is hidden and its inputs reset before onClose runs. A listener
     * that calls show() again from onClose therefore gets an empty grid.
     */
    private void dismissWithCallback(boolean byCallback){
        setVisibility(GONE);
        resetInputs();
        if(listener != null) listener.onClose(byCallback);
    }

    private void resetInputs(){
        passwordView.clearPassword();
        hideErrorMsg();
    }

    /**
     * onInputFinish carries the full grid text. onClose receives the byCallback flag that was
     * given to hide().
     */
    public interface InputTradePasswordListener{
        void onInputFinish(String password);
        void onForgetPassword();
        void onClose(boolean byCallback);
    }
}
