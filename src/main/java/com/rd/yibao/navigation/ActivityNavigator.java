/*
 * Launches the app's screens from a calling Activity. Each public method builds an explicit Intent
 * for one target screen and attaches extras under fixed string keys. Except openMain, it starts
 * that screen for a result under a request code from Common, so the caller's onActivityResult can
 * tell which screen returned. Most methods first check the caller with isActivityAlive, and many
 * also reject a default product type or empty strings; when a check fails the call does nothing
 * and reports nothing. No instance state is kept. startMessage and openRiskEvaluation read
 * UserConfig and then hand off to openFastLogin or openWeb.
 */
package com.rd.yibao.navigation;

import android.app.Activity;
import android.content.Intent;

import com.rd.yibao.MainActivity;
import com.rd.yibao.WebActivity;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.auth.LoginActivity;
import com.rd.yibao.auth.RegisterActivity;
import com.rd.yibao.card.AddCardActivity;
import com.rd.yibao.card.MyCardActivity;
import com.rd.yibao.card.SupportedCardActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.fund.FundListActivity;
import com.rd.yibao.hold.FundHoldActivity;
import com.rd.yibao.hold.FundRecordActivity;
import com.rd.yibao.hold.RegularPlanActivity;
import com.rd.yibao.hot.SpecialDetailActivity;
import com.rd.yibao.mine.AboutActivity;
import com.rd.yibao.mine.AgreementActivity;
import com.rd.yibao.mine.EditNicknameActivity;
import com.rd.yibao.mine.EditProfileActivity;
import com.rd.yibao.mine.EditSignActivity;
import com.rd.yibao.mine.InfoActivity;
import com.rd.yibao.mine.PasswordManageActivity;
import com.rd.yibao.mine.PortfolioActivity;
import com.rd.yibao.mine.RegardActivity;
import com.rd.yibao.mine.SettingActivity;
import com.rd.yibao.password.login.DirectResetLoginPwdActivity;
import com.rd.yibao.password.login.ForgotLoginPasswordActivity;
import com.rd.yibao.password.login.ResetLoginPasswordActivity;
import com.rd.yibao.password.login.SetLoginPasswordActivity;
import com.rd.yibao.password.trade.ModifyTradePasswordActivity;
import com.rd.yibao.password.trade.ResetTradePasswordActivity;
import com.rd.yibao.password.trade.SetTradePasswordActivity;
import com.rd.yibao.password.trade.VerifyIdentityActivity;
import com.rd.yibao.password.trade.VerifyTradePasswordActivity;
import com.rd.yibao.portfolio.PortfolioDetailActivity;
import com.rd.yibao.portfolio.PortfolioEditActivity;
import com.rd.yibao.portfolio.PortfolioListActivity;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.trade.fund.PurchaseFundActivity;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.trade.fund.RedeemActivity;
import com.rd.yibao.trade.fund.RevokeActivity;
import com.rd.yibao.utils.StringUtils;

/**
 * 页面间的跳转操作
 */
public class ActivityNavigator {
    private static final String logTag = ActivityNavigator.class.getSimpleName();

    /**
     * Uses plain startActivity, so no result comes back to the caller. The caller is then
     * finished, so pressing back on the main screen does not return to the screen that called
     * this.
     */
    public void openMain(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Also reached through startMessage and openRiskEvaluation when the user is logged out. In
     * that case the caller receives its result under the fast-login request code, not the web one,
     * and must handle both codes.
     */
    public void openFastLogin(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, FastLoginActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_FAST_LOGIN);
        }
    }

    public void openLogin(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_LOGIN);
        }
    }

    public void openRegister(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_REGISTER);
        }
    }

    public void openForgetPassword(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ForgotLoginPasswordActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_FORGOT_LOGIN_PASSWORD);
        }
    }

    public void startSelectBank(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, SupportedCardActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_SUPPORTED_CARD);
        }
    }

    /**
     * All three product arguments must be usable: a productType equal to GetFeeParam.TYPE_DEFAULT
     * counts as unset, and an empty number or name blocks the launch. The keys product_type,
     * product_no and product_name are the same ones the trade screens below use, so a receiver can
     * read them the same way.
     */
    public void openFundHold(Activity activity, int productType, String productNo, String productName) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productNo) && !StringUtils.isEmpty(productName)) {
            Intent intent = new Intent(activity, FundHoldActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_no", productNo);
            intent.putExtra("product_name", productName);
            activity.startActivityForResult(intent, Common.REQUEST_FUND_HOLD);
        }
    }

    public void openFundList(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, FundListActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_FUND_LIST);
        }
    }

    public void openPortfolioList(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, PortfolioListActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_PORTFOLIO_LIST);
        }
    }

    /**
     * The caller must pass a non-null status, because equals is called on it once the activity is
     * alive. Both branches open the same screen with the same extra. Only the request code
     * differs, and that code is how the caller later tells the two cases apart.
     */
    public void startSetTradePassword(Activity activity, String applyResetTradePasswordStatus) {
        if (isActivityAlive(activity)) {
            // Exactly "0" selects the accredit request code. Any other string, including an empty
            // one, selects the set-trade-password code. For example, "1" and "" both end up in the
            // second branch.
            if (applyResetTradePasswordStatus.equals("0")) {
                Intent intent = new Intent(activity, SetTradePasswordActivity.class);
                intent.putExtra("applyResetTradePasswordStatus", applyResetTradePasswordStatus);
                activity.startActivityForResult(intent, Common.REQUEST_SET_TRADE_ACCREDIT);
            } else {
                Intent intent = new Intent(activity, SetTradePasswordActivity.class);
                intent.putExtra("applyResetTradePasswordStatus", applyResetTradePasswordStatus);
                activity.startActivityForResult(intent, Common.REQUEST_SET_TRADE_PASSWORD);
            }
        }
    }

    /**
     * The trade password is forwarded as the "trade_password" extra, so the card screen receives
     * it in its Intent. An empty or null password means nothing opens.
     */
    public void openAddCard(Activity activity, String tradePassword) {
        if (isActivityAlive(activity) && !StringUtils.isEmpty(tradePassword)) {
            Intent intent = new Intent(activity, AddCardActivity.class);
            intent.putExtra("trade_password", tradePassword);
            activity.startActivityForResult(intent, Common.REQUEST_ADD_CARD);
        }
    }

    /**
     * Opens the same screen under the same request code as openResetTradePasswordFromSettings. A
     * returned result therefore cannot show which of the two entry points started it.
     */
    public void openResetTradePassword(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ResetTradePasswordActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_RESET_TRADE_PASSWORD);
        }
    }

    /**
     * Unlike most methods here, this one checks only codeNum and not the state of the activity. An
     * empty codeNum opens nothing, while any non-empty value is forwarded under "code_num".
     */
    public void openPortfolioDetail(Activity activity, String codeNum) {
        if (!StringUtils.isEmpty(codeNum)) {
            Intent intent = new Intent(activity, PortfolioDetailActivity.class);
            intent.putExtra("code_num", codeNum);
            activity.startActivityForResult(intent, Common.REQUEST_PORTFOLIO_DETAIL);
        }
    }

    /**
     * Only tradeType and productType are validated, each against its own default constant. The
     * product name, number, minimum amount and risk strings are forwarded as given, even when null
     * or empty. portfolioVersion is passed through as an int with no range check.
     */
    public void openCheckFlow(Activity activity, int tradeType, int productType, String productName, String productNo, String minAmount, int portfolioVersion, String productRisk) {
        if (isActivityAlive(activity)
            && tradeType != CheckFlowActivity.TRADE_TYPE_DEFAULT
            && productType != GetFeeParam.TYPE_DEFAULT) {
            Intent intent = new Intent(activity, CheckFlowActivity.class);
            intent.putExtra("trade_type", tradeType);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", productNo);
            intent.putExtra("min_amount", minAmount);
            intent.putExtra("portfolio_version", portfolioVersion);
            intent.putExtra("product_risk", productRisk);
            activity.startActivityForResult(intent, Common.REQUEST_CHECK_FLOW);
        }
    }

    /**
     * regularId goes out as "regular_no", the amount regularSum as "regular_sum" and regularDay as
     * "regular_day". The receiving screen must read exactly these keys, so renaming one side alone
     * breaks the hand-off. The six strings must be non-empty, while editType and fixType pass
     * unchecked.
     */
    public void openModifyRegular(Activity activity, int productType, String productName, String productNo, String regularId, int editType, String regularSum, String regularDay, int fixType, String minAmount) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productName) && !StringUtils.isEmpty(productNo) && !StringUtils.isEmpty(regularId) && !StringUtils.isEmpty(regularSum) && !StringUtils.isEmpty(regularDay) && !StringUtils.isEmpty(minAmount)) {
            Intent intent = new Intent(activity, PurchaseRegularActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", productNo);
            intent.putExtra("regular_no", regularId);
            intent.putExtra("edit_type", editType);
            intent.putExtra("regular_sum", regularSum);
            intent.putExtra("regular_day", regularDay);
            intent.putExtra("fix_type", fixType);
            intent.putExtra("min_amount", minAmount);
            activity.startActivityForResult(intent, Common.REQUEST_PURCHASE_REGULAR);
        }
    }

    /**
     * codeNum is not checked here, so a null or empty value still opens the detail screen with an
     * empty "code_num". Compare openPortfolioDetail, which uses the same key but requires a
     * non-empty value.
     */
    public void openFundDetail(Activity activity, String codeNum) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, FundDetailActivity.class);
            intent.putExtra("code_num", codeNum);
            activity.startActivityForResult(intent, Common.REQUEST_FUND_DETAIL);
        }
    }

    /**
     * Sends the same product keys as openCheckFlow, but without trade_type and product_risk. Name,
     * number and minimum amount must be non-empty, while portfolioVersion is forwarded without a
     * check.
     */
    public void startPurchaseFund(Activity activity, int productType, String productName, String productNo, String minAmount, int portfolioVersion) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productName) && !StringUtils.isEmpty(productNo) && !StringUtils.isEmpty(minAmount)) {
            Intent intent = new Intent(activity, PurchaseFundActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", productNo);
            intent.putExtra("min_amount", minAmount);
            intent.putExtra("portfolio_version", portfolioVersion);
            activity.startActivityForResult(intent, Common.REQUEST_PURCHASE_FUND);
        }
    }

    /**
     * Opens the same screen under the same request code 150 as openModifyRegular. It sends
     * edit_type but no regular_no, regular_sum, regular_day or fix_type, so the receiver finds
     * those extras absent. A result from either entry arrives under the same code.
     */
    public void startRegularInvest(Activity activity, int productType, String productName, String productNo, String minAmount, int editType) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productName) && !StringUtils.isEmpty(productNo) && !StringUtils.isEmpty(minAmount)) {
            Intent intent = new Intent(activity, PurchaseRegularActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", productNo);
            intent.putExtra("min_amount", minAmount);
            intent.putExtra("edit_type", editType);
            activity.startActivityForResult(intent, Common.REQUEST_PURCHASE_REGULAR);
        }
    }

    /**
     * The required amount strings depend on the product type. For TYPE_FUND, shares and minShares
     * must be non-empty. For TYPE_PORTFOLIO, currentAsset must be non-empty. All three amount
     * extras are attached either way, so any that were not checked may arrive null.
     */
    public void startRedeemActivity(Activity activity, int productType, String productName, String productNo, String shares, String minShares, String currentAsset) {
        // Each inner group has the form "not this type, or its fields are present". The
        // TYPE_DEFAULT terms inside them are already excluded by the first test. Example:
        // TYPE_FUND with shares "100" and minShares "" makes the first group false, so nothing
        // opens.
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productName) && !StringUtils.isEmpty(productNo)
            && (!(productType == GetFeeParam.TYPE_DEFAULT || productType == GetFeeParam.TYPE_FUND)
                ||
                (!StringUtils.isEmpty(shares) && !StringUtils.isEmpty(minShares)))
            &&
            (!(productType == GetFeeParam.TYPE_DEFAULT || productType == GetFeeParam.TYPE_PORTFOLIO)
             || !StringUtils.isEmpty(currentAsset))) {
            Intent intent = new Intent(activity, RedeemActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", productNo);
            intent.putExtra("shares", shares);
            intent.putExtra("min_shares", minShares);
            intent.putExtra("current_asset", currentAsset);
            activity.startActivityForResult(intent, Common.REQUEST_REDEEM);
        }
    }

    /**
     * codeNum is sent under "product_no", not "code_num", so the plan screen reads it as the
     * product number. The type, name and code must all be valid for the screen to open.
     */
    public void startFixAllotPlanActivity(Activity activity, int productType, String productName, String codeNum) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productName) && !StringUtils.isEmpty(codeNum)) {
            Intent intent = new Intent(activity, RegularPlanActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_no", codeNum);
            activity.startActivityForResult(intent, Common.REQUEST_REGULAR_PLAN);
        }
    }

    /**
     * Only the type and number are forwarded; no product name goes to the record screen. A default
     * type or an empty number opens nothing.
     */
    public void startRecordActivity(Activity activity, int productType, String productNo) {
        if (isActivityAlive(activity)
            && productType != GetFeeParam.TYPE_DEFAULT
            && !StringUtils.isEmpty(productNo)) {
            Intent intent = new Intent(activity, FundRecordActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("product_no", productNo);
            activity.startActivityForResult(intent, Common.REQUEST_FUND_RECORD);
        }
    }

    /**
     * Neither productType nor allotNo is checked. A TYPE_DEFAULT type or a null allotNo still
     * opens the revoke screen.
     */
    public void openRevoke(Activity activity, int productType, String allotNo) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, RevokeActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("allot_no", allotNo);
            activity.startActivityForResult(intent, Common.REQUEST_REVOKE);
        }
    }

    /**
     * Only legoNo is required. legoName goes out unchecked as "title", so the screen can receive a
     * null or empty title.
     */
    public void openSpecialDetail(Activity activity, String legoNo, String legoName) {
        if (isActivityAlive(activity) && !StringUtils.isEmpty(legoNo)) {
            Intent intent = new Intent(activity, SpecialDetailActivity.class);
            intent.putExtra("lego_no", legoNo);
            intent.putExtra("title", legoName);
            activity.startActivityForResult(intent, Common.REQUEST_SPECIAL_DETAIL);
        }
    }

    public void openChangeNickname(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, EditNicknameActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_EDIT_NICKNAME);
        }
    }

    public void openChangeSign(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, EditSignActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_EDIT_SIGN);
        }
    }

    /**
     * Every call asks for a circular crop: "crop_type" is always "circle". An empty imagePath
     * opens nothing.
     */
    public void openChangeImage(Activity activity, String imagePath) {
        if (isActivityAlive(activity) && !StringUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(activity, EditProfileActivity.class);
            intent.putExtra("image_path", imagePath);
            intent.putExtra("crop_type", "circle");
            activity.startActivityForResult(intent, Common.REQUEST_EDIT_PROFILE);
        }
    }

    public void openPersonalInfo(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, InfoActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_INFO);
        }
    }

    public void openBankCard(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, MyCardActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_MY_CARD);
        }
    }

    public void openMyPortfolio(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, PortfolioActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_PORTFOLIO);
        }
    }

    public void openRegard(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, RegardActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_REGARD);
        }
    }

    public void openSettings(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_SETTING);
        }
    }

    /**
     * Shares its request code with openResetLoginPassword, although the two open different
     * screens. This one sends no extras at all.
     */
    public void openDirectResetLoginPassword(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, DirectResetLoginPwdActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_RESET_LOGIN_PASSWORD);
        }
    }

    public void openModifyTradePassword(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ModifyTradePasswordActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_MODIFY_TRADE_PASSWORD);
        }
    }

    /**
     * Identical to openResetTradePassword, with the same screen, request code and empty extras.
     * The two differ only in name.
     */
    public void openResetTradePasswordFromSettings(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ResetTradePasswordActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_RESET_TRADE_PASSWORD);
        }
    }

    public void startAboutActivity(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_ABOUT);
        }
    }

    public void startPasswordManagerActivity(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, PasswordManageActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_PASSWORD_MANAGE);
        }
    }

    public void openSetLoginPassword(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, SetLoginPasswordActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_SET_LOGIN_PASSWORD);
        }
    }

    /**
     * Neither phoneNum nor checkCodeNum is checked before they are forwarded. Here "code_num"
     * carries the check code, not a product code.
     */
    public void openResetLoginPassword(Activity activity, String phoneNum, String checkCodeNum) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ResetLoginPasswordActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("code_num", checkCodeNum);
            activity.startActivityForResult(intent, Common.REQUEST_RESET_LOGIN_PASSWORD);
        }
    }

    /**
     * Opens the trade-password verification screen, not a modify screen. It carries the same
     * phone_num and code_num extras as startTradePasswordReset.
     */
    public void startTradePasswordModify(Activity activity, String phoneNum, String checkCodeNum) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, VerifyTradePasswordActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("code_num", checkCodeNum);
            activity.startActivityForResult(intent, Common.REQUEST_VERIFY_TRADE_PASSWORD);
        }
    }

    /**
     * Opens the identity verification screen with the phone number and check code, which are both
     * forwarded unchecked.
     */
    public void startTradePasswordReset(Activity activity, String phoneNum, String checkCodeNum) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, VerifyIdentityActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("code_num", checkCodeNum);
            activity.startActivityForResult(intent, Common.REQUEST_VERIFY_IDENTITY);
        }
    }

    public void openPortfolioEdit(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, PortfolioEditActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_PORTFOLIO_EDIT);
        }
    }

    public void startAgreementActivity(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent(activity, AgreementActivity.class);
            activity.startActivityForResult(intent, Common.REQUEST_AGREEMENT);
        }
    }

    /**
     * An empty url opens nothing. Every web page here returns under request code 99, including
     * those opened by startMessage and openRiskEvaluation.
     */
    public void openWeb(Activity activity, String url) {
        if (isActivityAlive(activity) && !StringUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            activity.startActivityForResult(intent, Common.REQUEST_WEB);
        }
    }

    /**
     * Login is checked first. A logged-out user goes to fast login and never reaches the message
     * page, and this method does not retry once login succeeds.
     */
    public void startMessage(Activity activity) {
        if (isActivityAlive(activity)) {
            if (!UserConfig.getInstance().isLogin()) {
                openFastLogin(activity);
            } else {
                // Goes through openWeb, so the liveness check runs again there and the result
                // comes back under the web request code.
                openWeb(activity, "https://m.fundapp.example/discover/message");
            }
        }
    }

    /**
     * Login is checked first, exactly as in startMessage. The stored tolerance level then decides
     * the page: -1 opens the evaluation start page, and 0 to 2 open the result page.
     */
    public void openRiskEvaluation(Activity activity) {
        if (isActivityAlive(activity)) {
            if (!UserConfig.getInstance().isLogin()) {
                openFastLogin(activity);
            } else {
                int userInvestRiskToleranceLevel = UserConfig.getInstance().getInvestRiskTolerance();
                // -1: not evaluated yet; 0..2: an evaluation result exists
                if (userInvestRiskToleranceLevel == -1) {
                    openWeb(activity, "https://m.fundapp.example/mine/starteval");
                } else if (userInvestRiskToleranceLevel == 0
                           || userInvestRiskToleranceLevel == 1
                           || userInvestRiskToleranceLevel == 2) {
                    // The level is appended as the investRiskTolerance query value. For example,
                    // level 2 ends the address with "=2".
                    openWeb(activity, "https://m.fundapp.example/mine/evalres?investRiskTolerance=" + userInvestRiskToleranceLevel);
                }
            }
        }
    }

    /**
     * Returns false for a null activity or one that is finishing. Every method gated on this
     * result then becomes a silent no-op instead of starting a screen from a dead caller.
     */
    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

}
