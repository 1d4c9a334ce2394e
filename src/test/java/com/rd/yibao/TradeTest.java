/*
 * Drives the trading screens end to end under Robolectric. Each test builds a screen from the
 * intent the previous screen started, types into its views, and hands the child's result code and
 * intent back to the parent by hand with receiveResult. The helpers next and open work as a pair:
 * next pops the next started-for-result intent and checks its target class, and open builds that
 * class from the same intent. The tests depend on the user that signIn sets up. Every change that
 * depends on a server answer is awaited with waitFor before it is asserted, because those answers
 * arrive asynchronously.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jcgroup.jsbridgelib.BridgeWebView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.rd.yibao.activity.R;
import com.rd.yibao.WebActivity;
import com.rd.yibao.card.AddCardActivity;
import com.rd.yibao.card.SupportedCardActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.hold.FundHoldActivity;
import com.rd.yibao.hold.FundRecordActivity;
import com.rd.yibao.hold.RegularPlanActivity;
import com.rd.yibao.navigation.ActivityNavigator;
import com.rd.yibao.password.trade.ConfirmTradePasswordActivity;
import com.rd.yibao.password.trade.SetTradePasswordActivity;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.trade.fund.PurchaseFundActivity;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.trade.fund.RedeemActivity;
import com.rd.yibao.trade.fund.RevokeActivity;
import com.rd.yibao.trade.result.PurchaseFundResultActivity;
import com.rd.yibao.trade.result.PurchaseRegularResultActivity;
import com.rd.yibao.trade.result.RedeemResultActivity;
import com.rd.yibao.view.dialog.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Trading jobs through their screens against the backend stand-in: the check flow, buying,
 * regular plans, redeeming and revoking, with their result pages.
 */
public class TradeTest extends AppTestBase {

    /**
     * One navigator serves every test. Its open and start methods launch screens from a host
     * activity, and the intent they build is then read back through next.
     */
    private final ActivityNavigator navigator = new ActivityNavigator();

    /**
     * Consumes the next started-for-result intent, so a second call moves on to the one after it.
     * The test fails when the component's class name differs from expected. A screen that starts
     * its child asynchronously must be awaited first, because otherwise started is null and the
     * line below throws NullPointerException.
     */
    private static IntentForResult next(Activity from, Class<?> expected) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(IntentForResult started) throws Exception {
        // Recovers the screen class from the intent's component, so callers never name it. Because
        // the cast is unchecked, a wrong assignment target fails only at the call site, with
        // ClassCastException.
        Class<T> type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so views can be found
        // and clicked straight away.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** A plain screen that starts the next one through the navigator, as a product screen does. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces the whole text in one step. This fires the screen's text watchers as typing would,
     * so validation messages and button states update at once.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types into the screen's password grid: its own, or that of its trade password dialog. */
    private static void typePassword(Activity a, String password) {
        GridPasswordView grid = a.findViewById(R.id.gird_transaction_pwd);
        // A null from the screen's own grid id falls back to the dialog's grid id. If both lookups
        // miss, getChildAt throws NullPointerException.
        if (grid == null) {
            grid = a.findViewById(R.id.input_gird_transaction_pwd);
        }
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the check flow's latest prompt after checking that it asks for this step. */
    private static void confirmPrompt(Activity a, int message) {
        // Reads only the most recently created dialog, so it must run before any other dialog
        // opens. The message is compared with the resource string, so a prompt for the wrong step
        // fails here rather than later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(message), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The positive click is what makes the check flow start the screen for this step, which
        // the caller then reads with next.
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    private static boolean tradeBroadcast() {
        // Scans every broadcast the application has sent during the test. Only the action is
        // compared, so any trade broadcast counts and its extras are never looked at.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Common.ACTION_TRADE.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void checkFlowLeadsANewUserThroughEachStepToThePurchase() throws Exception {
        Activity host = host();
        // The arguments are trade type, product type, name, product number, min as text, a version
        // and a risk label. tradeThroughCheckFlow passes the same shape.
        navigator.openCheckFlow(host, CheckFlowActivity.TRADE_TYPE_FUND, GetFeeParam.TYPE_FUND,
                "易方达裕丰回报债券", "000171", "1000", 0, "稳健型");
        IntentForResult flowIntent = next(host, CheckFlowActivity.class);
        CheckFlowActivity flow = open(flowIntent);

        // not logged in → login; back logged in as a user with nothing set up
        IntentForResult login = shadowOf(flow).getNextStartedActivityForResult();
        // The login step is matched by its request code rather than by its class.
        assertEquals(Common.REQUEST_FAST_LOGIN, login.requestCode);
        signIn("13800000002", "abc12345");
        // The login screen itself never runs, so the test supplies both the result code and a
        // result extra set to RESULT_OK.
        shadowOf(flow).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("result", Activity.RESULT_OK));

        // no trade password → set it (entered twice)
        confirmPrompt(flow, R.string.please_set_trade_password);
        // The set screen starts the confirm screen by itself once six digits are typed. The
        // confirm screen must then receive the same digits.
        IntentForResult setIntent = next(flow, SetTradePasswordActivity.class);
        Activity set = open(setIntent);
        typePassword(set, "654321");
        IntentForResult confirmIntent = next(set, ConfirmTradePasswordActivity.class);
        Activity confirm = open(confirmIntent);
        typePassword(confirm, "654321");
        confirm.findViewById(R.id.confirm_pwd_button).performClick();
        // Confirm finishes only after its request completes. Its result goes up to set, and set is
        // expected to finish in turn.
        waitFor(confirm::isFinishing);
        shadowOf(set).receiveResult(confirmIntent.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(set.isFinishing());
        // The flow moves on to the card check only after set's result reaches it.
        shadowOf(flow).receiveResult(setIntent.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        // no card → bind one after the trade password
        confirmPrompt(flow, R.string.msg_no_card);
        // After the no-card prompt, the flow asks for the password just set in its own grid. The
        // card screen starts only once that password is verified, which is why the test waits
        // here.
        typePassword(flow, "654321");
        waitFor(() -> shadowOf(flow).peekNextStartedActivityForResult() != null);
        IntentForResult addIntent = next(flow, AddCardActivity.class);
        AddCardActivity add = open(addIntent);
        add.findViewById(R.id.rl_bank).performClick();
        IntentForResult banksIntent = next(add, SupportedCardActivity.class);
        Activity banks = open(banksIntent);
        ListView bankList = banks.findViewById(R.id.support_bank_list);
        // The bank list fills asynchronously. A click made before it has any rows would select
        // nothing.
        waitFor(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() > 0);
        // Picking the first bank finishes the list screen with a result. That result fills the
        // bank choice on the add screen once it is passed back.
        shadowOf(bankList).performItemClick(0);
        shadowOf(add).receiveResult(banksIntent.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(add, R.id.realname_value, "王小二");
        type(add, R.id.id_num_value, "110101199202021234");
        type(add, R.id.id_bankno_value, "6222020200009876");
        type(add, R.id.id_bank_phone_value, "13800000002");
        add.findViewById(R.id.add_card_get_code).performClick();
        // Once the code request succeeds, the button label turns into a countdown containing the
        // seconds character. That label is the sign the code was sent.
        waitFor(() -> text(add, R.id.add_card_get_code).contains("秒"));
        // The code is read back from the backend for this phone and purpose, so it always matches
        // whatever was issued.
        type(add, R.id.id_code_value, backend.smsCode("13800000002", "BIND_CARD"));
        // Confirm goes ahead only with the agreement box ticked.
        tick(add, R.id.checkbox_add_card, true);
        add.findViewById(R.id.confirm_add_card).performClick();
        waitFor(add::isFinishing);
        shadowOf(flow).receiveResult(addIntent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // not evaluated → the evaluation page; its close message stores the level
        IntentForResult evalIntent = next(flow, WebActivity.class);
        WebActivity eval = open(evalIntent);
        ((BridgeWebView) eval.findViewById(R.id.webView)).onMessage("close", "{\"result\":1,\"investRiskTolerance\":0}", null);
        waitFor(eval::isFinishing);
        assertEquals(0, UserConfig.getInstance().getInvestRiskTolerance());
        shadowOf(flow).receiveResult(evalIntent.intent, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());

        // a cautious user and a steady fund → the warning, then the purchase
        confirmPrompt(flow, R.string.msg_risk);
        // Confirming the warning starts the purchase with REQUEST_PURCHASE_FUND, carrying the
        // product number in the product_no extra.
        IntentForResult buy = next(flow, PurchaseFundActivity.class);
        assertEquals(Common.REQUEST_PURCHASE_FUND, buy.requestCode);
        assertEquals("000171", buy.intent.getStringExtra("product_no"));
    }

    /** Starts the check flow for a user who passes every check; returns what it started. */
    private IntentForResult tradeThroughCheckFlow(int tradeType, int productType, String name, String no,
                                                  String min, int version, String risk) throws Exception {
        // Returns the first intent the flow starts. For a signed-in user who passes every check,
        // that is the trade screen itself. No wait is made, so the flow must start that screen
        // during setup.
        Activity host = host();
        navigator.openCheckFlow(host, tradeType, productType, name, no, min, version, risk);
        return shadowOf((Activity) open(next(host, CheckFlowActivity.class))).getNextStartedActivityForResult();
    }

    private static void tick(Activity a, int id, boolean checked) {
        ((CheckBox) a.findViewById(id)).setChecked(checked);
    }

    @Test
    public void buyingAFundChecksTheAmountAndShowsTheResult() throws Exception {
        signIn("13800000001", "abc12345");
        PurchaseFundActivity buy = open(tradeThroughCheckFlow(CheckFlowActivity.TRADE_TYPE_FUND,
                GetFeeParam.TYPE_FUND, "易方达裕丰回报债券", "000171", "1000", 0, "稳健型"));
        // tv_date fills once the screen's data has loaded. The amount checks below run only after
        // that.
        waitFor(() -> text(buy, R.id.tv_date).length() > 0);
        View button = buy.findViewById(R.id.tv_purchase);

        // 5 is below the minimum, which the message shows with two decimals as 10.00.
        type(buy, R.id.et_amount, "5");
        assertEquals(buy.getString(R.string.err_min_amount, "10.00"), text(buy, R.id.tv_error_msg));
        // 50001 is over the single-trade limit. Only the message prefix is compared, since the
        // limit value follows it.
        type(buy, R.id.et_amount, "50001");
        assertTrue(text(buy, R.id.tv_error_msg).startsWith("购买金额不能超过单笔限额"));
        // 100 lies in range, so the message clears, and with the rule box ticked the button is
        // enabled.
        type(buy, R.id.et_amount, "100");
        assertEquals("", text(buy, R.id.tv_error_msg));
        assertTrue(button.isEnabled());
        tick(buy, R.id.cb_rule, false);
        assertFalse(button.isEnabled());
        tick(buy, R.id.cb_rule, true);
        // An erased field, or one that is only a decimal point, no longer counts as the last amount.
        type(buy, R.id.et_amount, "");
        // Toggling the rule box reruns the enable check against the now empty field, and the
        // button must stay off.
        tick(buy, R.id.cb_rule, false);
        tick(buy, R.id.cb_rule, true);
        assertFalse(button.isEnabled());
        type(buy, R.id.et_amount, "100");
        // A lone dot is treated as an amount below the minimum, so the same message shows and the
        // button stays off.
        type(buy, R.id.et_amount, ".");
        assertEquals(buy.getString(R.string.err_min_amount, "10.00"), text(buy, R.id.tv_error_msg));
        assertFalse(button.isEnabled());
        type(buy, R.id.et_amount, "100");

        // The purchase button opens the password input. The test waits for its fee line to fill
        // before typing.
        button.performClick();
        waitFor(() -> text(buy, R.id.input_pwd_fee).length() > 0);
        // A wrong password comes first: the screen stays open and shows the error, then the
        // correct password is accepted.
        typePassword(buy, "111111");
        waitFor(() -> text(buy, R.id.input_pwd_msg).equals("交易密码错误，请重新输入"));
        typePassword(buy, "123456");
        waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        IntentForResult resultIntent = next(buy, PurchaseFundResultActivity.class);
        // The trade broadcast is sent by the time the result screen is started.
        assertTrue(tradeBroadcast());

        PurchaseFundResultActivity result = open(resultIntent);
        // The result page shows the date passed to it in the apply_date extra.
        assertEquals(resultIntent.intent.getStringExtra("apply_date"), text(result, R.id.apply_key_value));
        assertTrue(visibleTexts(result.getWindow().getDecorView()).contains("易方达裕丰回报债券"));
        // The main button answers RESULT_BACK_TO_FUND_LIST. Fed back to the purchase screen, that
        // code makes the purchase screen finish as well.
        result.findViewById(R.id.result_button).performClick();
        assertEquals(Common.RESULT_BACK_TO_FUND_LIST, shadowOf(result).getResultCode());
        shadowOf(buy).receiveResult(resultIntent.intent, Common.RESULT_BACK_TO_FUND_LIST, shadowOf(result).getResultIntent());
        assertTrue(buy.isFinishing());

        // A second result page built from the same intent checks the menu path, which answers
        // RESULT_BACK_TO_FUND_HOLD instead.
        PurchaseFundResultActivity again = open(resultIntent);
        again.findViewById(R.id.action_bar_menu).performClick();
        assertEquals(Common.RESULT_BACK_TO_FUND_HOLD, shadowOf(again).getResultCode());
    }

    @Test
    public void regularPlanIsCreatedOnTheChosenDayThenModifiedFromThePlanList() throws Exception {
        signIn("13800000001", "abc12345");
        IntentForResult started = tradeThroughCheckFlow(CheckFlowActivity.TRADE_TYPE_REGULAR,
                GetFeeParam.TYPE_FUND, "易方达裕丰回报债券", "000171", "1000", 0, "稳健型");
        // With the regular trade type, the flow starts PurchaseRegularActivity under
        // REQUEST_PURCHASE_REGULAR.
        assertEquals(Common.REQUEST_PURCHASE_REGULAR, started.requestCode);
        PurchaseRegularActivity plan = open(started);
        Button button = plan.findViewById(R.id.bt_purchase);

        // Choosing the strategy option makes the calculate line visible.
        plan.findViewById(R.id.rb_strategy).performClick();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_calculate).getVisibility());
        type(plan, R.id.et_amount, "66.60");
        assertTrue(button.isEnabled());

        // The hint dialog is shown and then dismissed. This leaves the day picker as the latest
        // dialog when pickDay looks for it.
        plan.findViewById(R.id.iv_fix_allot_hint).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pickDay(plan, 15);

        button.performClick();
        typePassword(plan, "123456");
        waitFor(() -> shadowOf(plan).peekNextStartedActivityForResult() != null);
        IntentForResult resultIntent = next(plan, PurchaseRegularResultActivity.class);
        assertTrue(tradeBroadcast());
        PurchaseRegularResultActivity result = open(resultIntent);
        // The result page repeats the chosen day and the amount with its unit.
        assertTrue(visibleTexts(result.getWindow().getDecorView()).containsAll(
                Arrays.asList("每月15日", "66.60元")));
        // Back on the result page answers RESULT_FINISH_REGULAR.
        result.onBackPressed();
        assertEquals(Common.RESULT_FINISH_REGULAR, shadowOf(result).getResultCode());

        // The plan list shows what the stand-in holds: first only the day changes, then only the amount.
        Activity host = host();
        navigator.startFixAllotPlanActivity(host, GetFeeParam.TYPE_FUND, "易方达裕丰回报债券", "000171");
        Activity plans = open(next(host, RegularPlanActivity.class));
        ListView list = plans.findViewById(R.id.lv_list);
        // The plan list loads asynchronously, and the test waits until the new plan's day and
        // amount both show.
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("每月15日扣款", "66.60")));

        // Day 31 is the last wheel item, index 30. Only the day changes here, and the amount stays
        // 66.60.
        modifyFirstPlan(plans, list, day -> pickDay(day, 31));
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("每月31日扣款", "66.60")));

        // The modify screen applies the same minimum as purchase: 5 shows the 10.00 message and
        // disables the button before 88.80 is typed.
        modifyFirstPlan(plans, list, amount -> {
            type(amount, R.id.et_amount, "5");
            assertEquals(amount.getString(R.string.err_min_amount, "10.00"), text(amount, R.id.tv_error_msg));
            assertFalse(amount.findViewById(R.id.bt_purchase).isEnabled());
            type(amount, R.id.et_amount, "88.80");
        });
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("每月31日扣款", "88.80")));
    }

    /** Picks the day in the screen's day picker; the next-deduction line keeps its label. */
    private static void pickDay(Activity plan, int day) {
        plan.findViewById(R.id.rl_date_picker).performClick();
        // The dialog that opened from the click is read as the latest dialog, so no other dialog
        // may still be open at this point.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(day - 1);
        picker.findViewById(R.id.bt_comfirm).performClick();
        assertEquals("每月" + day + "日", text(plan, R.id.tv_date_picker));
        // The resource formatted with an empty argument gives just the label, so only the prefix
        // is compared and the date after it is left unchecked.
        assertTrue(text(plan, R.id.tv_next_deduct_day).startsWith(plan.getString(R.string.regular_purchase_next_deduce_day, "")));
    }

    /** Opens the first plan's modify screen, which shows the plan's amount; changes it and confirms. */
    private static void modifyFirstPlan(Activity plans, ListView list, Consumer<PurchaseRegularActivity> change) throws Exception {
        // The first row's amount is remembered so the test can check that the modify screen opens
        // prefilled with it.
        String amount = ((TextView) list.getChildAt(0).findViewById(R.id.tv_sum_each)).getText().toString();
        list.getChildAt(0).findViewById(R.id.bt_mod).performClick();
        IntentForResult started = next(plans, PurchaseRegularActivity.class);
        PurchaseRegularActivity plan = open(started);
        assertEquals(amount, text(plan, R.id.et_amount));
        // In modify mode, the purchase button shows the confirm-modify label.
        assertEquals(plan.getString(R.string.comfirm_modify), text(plan, R.id.bt_purchase));
        change.accept(plan);
        plan.findViewById(R.id.bt_purchase).performClick();
        typePassword(plan, "123456");
        // A successful modify finishes the screen and shows a toast. Its result is then handed to
        // the list, and the caller waits on the list text for the change.
        waitFor(plan::isFinishing);
        assertEquals(plan.getString(R.string.regular_mod_success), ShadowToast.getTextOfLatestToast());
        shadowOf(plans).receiveResult(started.intent, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
    }

    @Test
    public void redeemingFundSharesChecksThemAndAPortfolioGoesWhole() throws Exception {
        signIn("13800000001", "abc12345");
        RedeemActivity redeem = open(redeemFrom(GetFeeParam.TYPE_FUND, "110022", "易方达消费行业股票"));
        // The redeemable shares arrive in the shares extra that the holding screen passed. Every
        // amount typed below is derived from this value.
        String shares = redeem.getIntent().getStringExtra("shares");
        View button = redeem.findViewById(R.id.tv_redeem);

        // One share more than held shows the maximum message naming the held count.
        type(redeem, R.id.et_amount, String.valueOf(Double.parseDouble(shares) + 1));
        assertEquals(redeem.getString(R.string.max_enable_shares, shares), text(redeem, R.id.error_redeem_msg));
        // 50 is below the min_shares extra, so the minimum message shows and the button stays off.
        type(redeem, R.id.et_amount, "50");
        assertEquals(redeem.getString(R.string.min_enable_shares, redeem.getIntent().getStringExtra("min_shares")), text(redeem, R.id.error_redeem_msg));
        assertFalse(button.isEnabled());
        // Fifty under the total shows the enable_shares_less_suggest message. Its redeem-all link
        // then fills in the full share count.
        type(redeem, R.id.et_amount, String.valueOf(Double.parseDouble(shares) - 50));
        assertEquals(redeem.getString(R.string.enable_shares_less_suggest), text(redeem, R.id.error_redeem_msg));
        redeem.findViewById(R.id.error_redeem_all).performClick();
        assertEquals(shares, text(redeem, R.id.et_amount));
        assertTrue(button.isEnabled());

        button.performClick();
        typePassword(redeem, "123456");
        waitFor(() -> shadowOf(redeem).peekNextStartedActivityForResult() != null);
        RedeemResultActivity result = open(next(redeem, RedeemResultActivity.class));
        // The result shows the redeemed count followed by the share unit string.
        assertEquals(shares + result.getString(R.string.hold_detail_share), text(result, R.id.fund_result_money));
        result.findViewById(R.id.action_bar_menu).performClick();
        assertEquals(Common.RESULT_FINISH_REDEEM, shadowOf(result).getResultCode());
        assertTrue(tradeBroadcast());

        // For a portfolio, no amount is typed: the button is pressed at once and the result page
        // shows its success view.
        RedeemActivity whole = open(redeemFrom(GetFeeParam.TYPE_PORTFOLIO, "S0001", "稳健股债平衡"));
        whole.findViewById(R.id.tv_redeem).performClick();
        typePassword(whole, "123456");
        waitFor(() -> shadowOf(whole).peekNextStartedActivityForResult() != null);
        RedeemResultActivity wholeResult = open(next(whole, RedeemResultActivity.class));
        assertEquals(View.VISIBLE, wholeResult.findViewById(R.id.result_success).getVisibility());
    }

    /** Opens the holding and taps redeem once its detail has loaded. */
    private IntentForResult redeemFrom(int type, String no, String name) throws Exception {
        Activity host = host();
        navigator.openFundHold(host, type, no, name);
        Activity hold = open(next(host, FundHoldActivity.class));
        // The click is retried inside the wait, because the button starts redeem only after the
        // detail has loaded. Each try checks whether a start has happened.
        waitFor(() -> {
            hold.findViewById(R.id.bt_redeem).performClick();
            return shadowOf(hold).peekNextStartedActivityForResult() != null;
        });
        return next(hold, RedeemActivity.class);
    }

    @Test
    public void pendingPortfolioOrderIsRevokedFromTheTradeRecords() throws Exception {
        signIn("13800000001", "abc12345");
        // A portfolio purchase of 200 creates the pending order that the records list will show
        // first.
        PurchaseFundActivity buy = open(tradeThroughCheckFlow(CheckFlowActivity.TRADE_TYPE_FUND,
                GetFeeParam.TYPE_PORTFOLIO, "现金增强", "S0003", "10000", 1, "保守型"));
        type(buy, R.id.et_amount, "200");
        buy.findViewById(R.id.tv_purchase).performClick();
        typePassword(buy, "123456");
        waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        // The result screen is never opened. next only confirms that the purchase reached it.
        next(buy, PurchaseFundResultActivity.class);

        Activity host = host();
        navigator.startRecordActivity(host, GetFeeParam.TYPE_PORTFOLIO, "S0003");
        IntentForResult recordsIntent = next(host, FundRecordActivity.class);
        Activity records = open(recordsIntent);
        ListView list = records.findViewById(R.id.lv_record);
        waitFor(() -> list.getChildCount() > 0);
        View undo = list.getChildAt(0).findViewById(R.id.rl_undo_area);
        // isShown needs the view and all its ancestors to be visible, so a pending order must show
        // its undo area.
        assertTrue(undo.isShown());
        undo.performClick();

        IntentForResult revokeIntent = next(records, RevokeActivity.class);
        assertEquals(Common.REQUEST_REVOKE, revokeIntent.requestCode);
        Activity revoke = open(revokeIntent);
        revoke.findViewById(R.id.bt_revoke).performClick();
        typePassword(revoke, "123456");
        waitFor(revoke::isFinishing);
        assertEquals(revoke.getString(R.string.revoke_success), ShadowToast.getTextOfLatestToast());
        // After records receives the result, it reloads. The first row then shows the revoked
        // status, with its trailing space as rendered, and hides its undo area.
        shadowOf(records).receiveResult(revokeIntent.intent, shadowOf(revoke).getResultCode(), shadowOf(revoke).getResultIntent());
        waitFor(() -> list.getChildCount() > 0 && visibleTexts(list.getChildAt(0)).contains("已撤销 "));
        assertFalse(list.getChildAt(0).findViewById(R.id.rl_undo_area).isShown());
    }

    @Test
    public void regularAmountKeepsOneDotWhetherTypedOrPasted() throws Exception {
        signIn("13800000001", "abc12345");
        Activity host = host();
        // The regular screen is opened directly, without the check flow.
        navigator.startRegularInvest(host, GetFeeParam.TYPE_FUND, "易方达裕丰回报债券", "000171", "1000", 1);
        EditText amount = open(next(host, PurchaseRegularActivity.class)).findViewById(R.id.et_amount);
        // Focus and a cursor placed after the two digits make the input connection's edits land at
        // the end.
        amount.requestFocus();
        amount.setText("12");
        amount.setSelection(2);
        // The keyboard composes each dot as a spannable text; the second one is dropped.
        InputConnection keyboard = amount.onCreateInputConnection(new EditorInfo());
        // Each round composes a dot and then commits it, as a soft keyboard does. The first dot is
        // kept and the second dropped, which leaves "12.".
        for (int i = 0; i < 2; i++) {
            keyboard.setComposingText(".", 1);
            keyboard.finishComposingText();
        }
        assertEquals("12.", amount.getText().toString());

        // Pasted text with a dot is refused when the field has one, and two dots are refused in an empty field.
        ClipboardManager clipboard = (ClipboardManager) amount.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "1.5"));
        // Runs the TextView paste action, which reads the clipboard's primary clip.
        amount.onTextContextMenuItem(android.R.id.paste);
        assertEquals("12.", amount.getText().toString());
        // The field is cleared first, so the rule for an empty field is tested on its own.
        amount.setText("");
        clipboard.setPrimaryClip(ClipData.newPlainText("", ".."));
        amount.onTextContextMenuItem(android.R.id.paste);
        assertEquals("", amount.getText().toString());
    }
}
