/*
 * Placeholder view for income data, shown instead of figures. It inflates its own layout into
 * itself, fills the annotated fields by injection, and passes taps on the button to a listener the
 * host supplies. setLoginState switches the tip and button texts between a not-logged-in prompt
 * and an empty-history prompt with a buy action, so the host decides which case applies.
 */
package com.rd.yibao.income.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 收益数据显示的空页面
 */
public class IncomeDataEmpty extends AutoLinearLayout implements View.OnClickListener {

    @ViewInject(R.id.tv_tip)
    private TextView tipText;

    @ViewInject(R.id.tv_regist_login)
    private TextView loginButton;

    @ViewInject(R.id.rl_not_login_or_empty_area)
    private RelativeLayout emptyLayout;

    /**
     * Host listener that receives the button's clicks; it is set through setListener.
     */
    private OnClickListener clickListener;

    private Context context;

    public IncomeDataEmpty(Context context) {
        super(context);
        this.context = context;
        // Inflation must come before injection so the annotated views exist, and injection must
        // come before bindListeners, which dereferences loginButton.
        LayoutInflater.from(context).inflate(R.layout.view_income_empty, this);
        ViewUtils.inject(this);
        bindListeners();
    }

    public IncomeDataEmpty(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_income_empty, this);
        ViewUtils.inject(this);
        bindListeners();
    }

    private void bindListeners() {
        this.loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the tap on unchanged, so the host receives the button view; setListener must have
        // been called before the button can be tapped.
        this.clickListener.onClick(v);
    }

    /**
     * Sets the listener that is notified when the login / buy button is clicked.
     *
     * @param listener the listener
     */
    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setLoginState(boolean isLogin) {
        if (isLogin) {
            // Logged-in case: the history is empty, so the button becomes a buy action; the
            // listener set here is the same one bindListeners attached.
            tipText.setText(this.context.getString(R.string.income_hold_history_empty));
            loginButton.setText(this.context.getString(R.string.income_buy_right_now));
            loginButton.setOnClickListener(this);
        } else {
            tipText.setText(this.context.getString(R.string.income_not_login_tip));
            loginButton.setText(this.context.getString(R.string.income_login_now));
        }
    }
}
