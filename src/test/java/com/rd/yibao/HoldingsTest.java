/*
 * Robolectric tests for the main screen's income tab, a single holding, its trade records and its
 * regular plans. Tests first sign in and then buy through the app's own Api call, so that holdings
 * and pending orders exist before any screen loads. Screens are driven by clicks and checked
 * through visibleTexts and the Intents each activity queues. The h2000dp qualifier makes the
 * screen 2000dp tall, so long lists lay out more rows at once. Replies are awaited with waitFor,
 * or, where no change is expected, by idling the main looper directly.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.github.mikephil.charting.charts.LineChart;
import com.jungly.gridpasswordview.GridPasswordView;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.hold.FundHoldActivity;
import com.rd.yibao.hold.FundRecordActivity;
import com.rd.yibao.hold.RegularPlanActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.PurchaseFundParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.trade.fund.RedeemActivity;
import com.rd.yibao.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * The income tab, one holding, its trade records and regular plans, against the backend stand-in.
 */
@Config(qualifiers = "h2000dp")
public class HoldingsTest extends AppTestBase {

    /** Buys through the app's own purchase call, as the trade screens do. */
    private static void buy(String fundCode, String amountFen) throws Exception {
        // The param needs the application context, so the purchase is made as the signed-in user.
        PurchaseFundParam param = new PurchaseFundParam(RuntimeEnvironment.getApplication());
        param.setFundCode(fundCode);
        // The amount is given in fen: "100000" is shown in the trade records as 1000.00.
        param.setAmount(amountFen);
        // The encrypted "123456" is the same password that the plan tests accept.
        param.setTradePassword(StringUtils.encrypt("123456"));
        final BaseResponse[] reply = new BaseResponse[1];
        // The callback hands back an untyped response that is cast to BaseResponse. The
        // one-element array lets the lambda store it.
        Api.getInstance().getFundService().purchaseFund(param, (status, code, response) -> reply[0] = (BaseResponse) response);
        waitFor(() -> reply[0] != null);
        // On failure, the backend's errmsg becomes the assertion message.
        assertTrue(reply[0].getErrmsg(), reply[0].isSuccess());
    }

    /**
     * The controller is returned rather than the activity, so a test can pause and resume the tab.
     */
    private static ActivityController<MainActivity> incomeTab() {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        tab.get().findViewById(R.id.main_tab_income).performClick();
        // Idling runs the work the tab click posted before the caller inspects the list.
        idle();
        return tab;
    }

    private static void idle() {
        // This runs only the tasks already queued on the main looper, and it does not wait for
        // replies that have not arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity last started, as the program does. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Unlike a bare check of the Intent, this also builds the target activity from it, so the
        // next screen receives exactly the extras that were sent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void typeTradePassword(Activity activity, String password) {
        // The first child of the grid view is taken to be its EditText, and setting its text
        // stands for typing the whole password.
        GridPasswordView view = activity.findViewById(R.id.input_gird_transaction_pwd);
        ((EditText) view.getChildAt(0)).setText(password);
    }

    @Test
    public void incomeTabListsAssetsHoldingsAndHistory() throws Exception {
        signIn("13800000001", "abc12345");
        // A purchase of 200.00 in the money fund makes sure at least one order is still pending.
        buy("000198", "20000");
        ActivityController<MainActivity> tab = incomeTab();
        MainActivity main = tab.get();
        ListView list = main.findViewById(R.id.lv_hold_record);
        // The test waits for a fund name from the history part, which appears below the holdings.
        waitFor(() -> visibleTexts(list).contains("招商中证白酒指数"));
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("当前持仓", "易方达消费行业股票", "天弘余额宝货币",
                "1笔待确认", "稳健股债平衡", "历史记录")));
        // The rank is matched as a pattern, because its number depends on the data.
        assertTrue(texts.stream().anyMatch(t -> t.matches("收益排名：\\d+")));

        // Pull to refresh shows a trade made since; load-more past the last page adds nothing.
        buy("000171", "100000");
        // The refresh view is the list's parent in the layout, so the cast depends on that
        // nesting.
        XRefreshView refreshView = (XRefreshView) list.getParent();
        refreshView.startRefresh();
        waitFor(() -> visibleTexts(list).contains("易方达裕丰回报债券"));
        refreshView.startLoadMore();
        idle();
        // No visible change is expected, so there is nothing to wait for. The looper is idled, the
        // test sleeps so the reply can arrive, and then idles again to handle it.
        Thread.sleep(500);
        idle();
        // Exactly one copy of the history fund shows that loading past the last page added no
        // duplicates.
        assertEquals(1, Collections.frequency(visibleTexts(list), "招商中证白酒指数"));

        // A trade made elsewhere reloads the tab when it shows again, and page 1 of the history
        // replaces what is listed.
        buy("000216", "100000");
        // The broadcast is only delivered to the tab. The reload itself happens on the pause and
        // resume that follow.
        main.sendBroadcast(new Intent(Common.ACTION_TRADE));
        idle();
        tab.pause().resume();
        waitFor(() -> visibleTexts(list).contains("华安黄金易ETF联接"));
        // The history fund still appears once, so the reload's page 1 replaced the history rather
        // than being appended to it.
        assertEquals(1, Collections.frequency(visibleTexts(list), "招商中证白酒指数"));

        // A holding row opens that holding.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent hold = shadowOf(main).getNextStartedActivity();
        assertEquals(FundHoldActivity.class.getName(), hold.getComponent().getClassName());
        assertEquals("易方达消费行业股票", hold.getStringExtra("product_name"));
        assertEquals("110022", hold.getStringExtra("product_no"));
    }

    @Test
    public void rankLinkNeedsLogin() throws Exception {
        MainActivity main = incomeTab().get();
        main.findViewById(R.id.tv_rank).performClick();
        // Logged out, the rank link starts the login screen.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001", "abc12345");
        main.findViewById(R.id.tv_rank).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.wealth.example/income/rank", web.getStringExtra("url"));
    }

    @Test
    public void loggedOutAndEmptyIncomeTabs() throws Exception {
        MainActivity main = incomeTab().get();
        ListView list = main.findViewById(R.id.lv_hold_record);
        idle();
        // Logged out, the list shows the login prompt, and that button leads to login.
        assertTrue(visibleTexts(list).contains("登录后查看您的资产与收益"));
        main.findViewById(R.id.tv_regist_login).performClick();
        assertEquals(FastLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second account has no holdings, so its tab shows the empty prompt.
        signIn("13800000002", "abc12345");
        main = incomeTab().get();
        ListView empty = main.findViewById(R.id.lv_hold_record);
        waitFor(() -> visibleTexts(empty).contains("您还没有持仓记录"));
        main.findViewById(R.id.tv_regist_login).performClick();
        idle();
        // After the tap, the list is no longer shown.
        assertFalse(empty.isShown());
    }

    /**
     * These are the extras that the income tab's holding row sends: a type, a code and a name.
     */
    private static FundHoldActivity holding(String productNo, String productName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundHoldActivity.class);
        intent.putExtra("product_type", GetFeeParam.TYPE_FUND);
        intent.putExtra("product_no", productNo);
        intent.putExtra("product_name", productName);
        return Robolectric.buildActivity(FundHoldActivity.class, intent).setup().get();
    }

    @Test
    public void holdingShowsSummaryChartAndLinks() throws Exception {
        signIn("13800000001", "abc12345");
        buy("110022", "100000");
        FundHoldActivity hold = holding("110022", "易方达消费行业股票");
        // The purchase just made appears as one pending trade in the summary.
        waitFor(() -> visibleTexts(hold.getWindow().getDecorView()).contains("您有1笔交易待确认"));
        LineChart chart = hold.findViewById(R.id.lc_chart);
        waitFor(() -> chart.getData() != null);
        // The curve must have at least one point, not just a data object.
        assertFalse(chart.getData().getDataSets().get(0).getYVals().isEmpty());
        assertTrue(visibleTexts(hold.getWindow().getDecorView()).contains("易方达消费行业股票"));

        hold.findViewById(R.id.bt_redeem).performClick();
        Intent redeem = shadowOf(hold).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        hold.findViewById(R.id.bt_purchase).performClick();
        Intent buyMore = shadowOf(hold).getNextStartedActivity();
        // Buying more opens the same check flow as a fund purchase.
        assertEquals(CheckFlowActivity.TRADE_TYPE_FUND, buyMore.getIntExtra("trade_type", 0));
        hold.findViewById(R.id.bt_fix_allot).performClick();
        assertEquals(CheckFlowActivity.TRADE_TYPE_REGULAR, shadowOf(hold).getNextStartedActivity().getIntExtra("trade_type", 0));
        hold.findViewById(R.id.rl_fund_detail_entrance).performClick();
        assertEquals(FundDetailActivity.class.getName(), shadowOf(hold).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hold.findViewById(R.id.tv_income_detail).isShown());
        hold.findViewById(R.id.tv_income_detail).performClick();
        // The income link carries the holding's product number and type.
        assertEquals("https://m.fundapp.example/income/fundincomedetail?productNo=110022&productType=1",
                shadowOf(hold).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void soldOutHoldingRefusesRedeemWithTheReason() throws Exception {
        signIn("13800000001", "abc12345");
        FundHoldActivity hold = holding("161725", "招商中证白酒指数");
        // The holding with nothing to redeem shows the reason on screen.
        waitFor(() -> visibleTexts(hold.getWindow().getDecorView()).contains("暂无可赎回份额"));
        assertTrue(visibleTexts(hold.getWindow().getDecorView()).contains("暂无"));
        hold.findViewById(R.id.bt_redeem).performClick();
        assertEquals("暂无可赎回份额", ShadowToast.getTextOfLatestToast());
        // The refusal is shown only as a toast, and no screen is started.
        assertEquals(null, shadowOf(hold).getNextStartedActivity());
    }

    @Test
    public void tradeRecordsPageThroughOrdersWithTheirState() throws Exception {
        signIn("13800000001", "abc12345");
        // Six purchases of 1000.00 each add to the account's existing orders, so the records
        // exceed one page of ten rows.
        for (int k = 0; k < 6; k++) {
            buy("110022", "100000");
        }
        FundHoldActivity hold = holding("110022", "易方达消费行业股票");
        hold.findViewById(R.id.rl_record).performClick();
        FundRecordActivity records = follow(hold, FundRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_record);
        waitFor(() -> list.getAdapter().getCount() == 10);
        List<String> texts = visibleTexts(list);
        // The trailing spaces belong to the row text. The first page must mix pending and
        // confirmed orders.
        assertTrue(texts.toString(), texts.containsAll(List.of("申购", "1000.00元", "待确认 ", "确认成功 ")));

        ((XRefreshView) records.findViewById(R.id.rv_refreshView)).startLoadMore();
        waitFor(() -> list.getAdapter().getCount() > 10);
        // The 10000.00 order is reached only after loading more.
        assertTrue(visibleTexts(list).contains("10000.00元"));

        FundHoldActivity never = holding("000171", "易方达裕丰回报债券");
        never.findViewById(R.id.rl_record).performClick();
        FundRecordActivity none = follow(never, FundRecordActivity.class);
        // A fund that was never traded shows the no-data text.
        waitFor(() -> visibleTexts(none.getWindow().getDecorView()).contains("暂无数据"));
    }

    /** Confirms the dialog that the button opens and types the trade password. */
    private static void confirmWithPassword(RegularPlanActivity plans, int button, String password) throws Exception {
        // The order matters: the dialog must be confirmed and closed before the password is typed
        // into the screen's own password view.
        plans.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_comfirm).performClick();
        assertFalse(dialog.isShowing());
        typeTradePassword(plans, password);
    }

    @Test
    public void regularPlanIsPausedResumedAndStopped() throws Exception {
        signIn("13800000001", "abc12345");
        FundHoldActivity hold = holding("110022", "易方达消费行业股票");
        waitFor(() -> visibleTexts(hold.getWindow().getDecorView()).contains("易方达消费行业股票"));
        hold.findViewById(R.id.rl_fix_allot_entrance).performClick();
        RegularPlanActivity plans = follow(hold, RegularPlanActivity.class);
        ListView list = plans.findViewById(R.id.lv_list);
        // The pause action shown on the row means the plan is running.
        waitFor(() -> visibleTexts(list).contains("暂停"));
        assertTrue(visibleTexts(list).contains("工商银行(尾号1234)"));

        // A wrong password keeps the dialog open with the stand-in's message; the right one pauses.
        confirmWithPassword(plans, R.id.bt_resume, "654321");
        waitFor(() -> plans.findViewById(R.id.input_pwd_msg).isShown());
        assertEquals("交易密码错误，请重新输入", ((TextView) plans.findViewById(R.id.input_pwd_msg)).getText().toString());
        // The right password is typed without reopening the dialog, because the password view
        // stays on screen after an error.
        typeTradePassword(plans, "123456");
        waitFor(() -> visibleTexts(list).contains("已暂停"));
        assertEquals("定投已暂停", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(list).contains("恢复"));

        confirmWithPassword(plans, R.id.bt_resume, "123456");
        waitFor(() -> "定投已恢复".equals(ShadowToast.getTextOfLatestToast()));
        // After resuming, the row offers the pause action again.
        waitFor(() -> visibleTexts(list).contains("暂停"));

        confirmWithPassword(plans, R.id.bt_finish, "123456");
        waitFor(() -> visibleTexts(list).contains("已终止"));
        assertEquals("定投已终止", ShadowToast.getTextOfLatestToast());
        // Once the plan is stopped, the button that stops it is hidden.
        assertFalse(plans.findViewById(R.id.bt_finish).isShown());
    }
}
