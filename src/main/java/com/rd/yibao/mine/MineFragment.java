/*
 * Builds the "mine" tab: a header with the user's avatar, nickname and sign, plus rows leading to
 * settings, risk evaluation, regard, portfolio, personal info and bank card. Each row opens its
 * screen only when UserConfig reports a login, and opens the login screen otherwise. The header is
 * redrawn from UserConfig when the view is created and again whenever the host calls refresh.
 */
package com.rd.yibao.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.view.webview.AvatarTransformation;

/**
 * 我的界面
 */

public class MineFragment extends BaseFragment implements OnClickListener {

    private final String tag = MineFragment.class.getSimpleName();

    @ViewInject(R.id.rl_settings)
    private RelativeLayout settingsLayout;
    @ViewInject(R.id.rl_risk)
    private RelativeLayout riskLayout;
    @ViewInject(R.id.rl_regard)
    private RelativeLayout regardLayout;
    @ViewInject(R.id.rl_my_portfolio)
    private RelativeLayout portfolioLayout;
    @ViewInject(R.id.rl_user)
    private RelativeLayout userLayout;
    @ViewInject(R.id.rl_bank)
    private RelativeLayout bankLayout;

    @ViewInject(R.id.tv_user_nickname)
    private TextView nicknameText;
    @ViewInject(R.id.tv_user_sign)
    private TextView signText;
    @ViewInject(R.id.tv_unlogin)
    private TextView unloginText;

    @ViewInject(R.id.img_pic)
    private ImageView picImage;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* 加载资源布局 */
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binds the @ViewInject fields to views inside rootView, so it must run before initViews
        // touches them.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置
            case R.id.rl_settings:
                // checkLogin opens the login screen itself when logged out. The target screen
                // opens only when it returns true.
                if (checkLogin()) {
                    getHelper().openSettings(activity);
                }
                break;
            // 风险评估
            case R.id.rl_risk:
                if (checkLogin()) {
                    getHelper().openRiskEvaluation(activity);
                }
                break;
            // 查看关注
            case R.id.rl_regard:
                if (checkLogin()) {
                    getHelper().openRegard(activity);
                }
                break;
            // 我的订单
            case R.id.rl_my_portfolio:
                if (checkLogin()) {
                    getHelper().openMyPortfolio(activity);
                }
                break;
            // 个人信息
            case R.id.rl_user:
                // Same effect as checkLogin, but the login screen is opened through getHelper()
                // rather than activity.getManager().
                if (!UserConfig.getInstance().isLogin()) {
                    getHelper().openLogin(activity);
                } else {
                    getHelper().openPersonalInfo(activity);
                }
                break;
            // 我的银行卡
            case R.id.rl_bank:
                if (checkLogin()) {
                    getHelper().openBankCard(activity);
                }
                break;
        }

    }

    @Override
    public void refresh() {
        // Re-reads UserConfig, so the header follows login or profile changes made elsewhere.
        refreshUserInfo();
    }

    /**
     * 注册监听器
     */
    private void initViews() {
        settingsLayout.setOnClickListener(this);
        riskLayout.setOnClickListener(this);
        regardLayout.setOnClickListener(this);
        portfolioLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);

        // The header is filled once here, after the listeners are set, so the first frame already
        // matches the login state.
        refreshUserInfo();
    }

    /**
     * 登陆条件
     */
    private boolean checkLogin() {
        // Returns true when logged in; otherwise it opens the login screen as a side effect and
        // returns false, so callers need no else branch.
        if (UserConfig.getInstance().isLogin()) {
            return true;
        } else {
            activity.getManager().openLogin(activity);
            return false;
        }
    }

    private void refreshUserInfo() {
        // Logged in: nickname and sign are shown, the not-logged-in label is hidden, and the
        // avatar is loaded from the upload host plus the stored relative path. Logged out: the
        // visibility is reversed, and the smaller default drawable serves as placeholder and error
        // image.
        if (UserConfig.getInstance().isLogin()) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(UserConfig.getInstance().getNickname());
            signText.setVisibility(View.VISIBLE);
            signText.setText(UserConfig.getInstance().getSign());
            unloginText.setVisibility(View.GONE);
            loadAvatar(picImage,
                "http://upload.example" + UserConfig.getInstance().getUserInfo().getHeadImageUrl());
        } else {
            nicknameText.setVisibility(View.GONE);
            signText.setVisibility(View.GONE);
            unloginText.setVisibility(View.VISIBLE);
            Glide.with(activity)
                .load("")
                .placeholder(R.drawable.ic_profile_default)
                .error(R.drawable.ic_profile_default)
                .transform(new BitmapTransformation[]{new AvatarTransformation(activity)})
                .into(picImage);
        }
    }

    private void loadAvatar(ImageView imageView, String imageUrl) {
        // Shows the large default drawable while pending or on failure, using the same avatar
        // transformation as the logged-out branch.
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.ic_profile_default_biglarge)
            .error(R.drawable.ic_profile_default_biglarge).transform(new BitmapTransformation[]{new AvatarTransformation(activity)}).into(imageView);
    }

}
