/*
 * Robolectric tests for the fund screens: the list reached from the main screen, its paging and
 * refresh, search, the detail screen with its chart tabs, the follow toggle, the share panel, the
 * web links and the entry to buying. Each test builds activities through Robolectric controllers,
 * clicks views by id, and checks either the text on screen or the Intent that the activity queued,
 * read back through its shadow. Backend replies arrive asynchronously, so every assertion that
 * depends on one sits behind a waitFor condition. The inherited backend is shared by the tests, so
 * calls such as pageSize or failNext must come before the request they are meant to affect.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.github.mikephil.charting.charts.LineChart;
import com.rd.yibao.activity.R;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.fund.FundListActivity;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.common.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Funds: list, search, detail with chart tabs, follow, share, links and buy.
 */
public class FundTest extends AppTestBase {

    /**
     * Each call takes one queued Intent off the activity's shadow, so a test that clicks twice
     * must read the two starts in the order they happened. The Intent is returned so the caller
     * can check its extras.
     */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Searches from the decor view, so any id in the activity's window can be found.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The id must resolve to a TextView or one of its subclasses, or the cast throws.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The chart's first x label, or null while it has no data. */
    private static String firstX(LineChart chart) {
        return chart.getData() == null ? null : chart.getData().getXVals().get(0);
    }

    /** Waits until a reply has reached the main looper, without handling it. */
    private static void awaitReply() throws Exception {
        // The ten-second limit bounds the loop, and the assertion fails with "timed out" once it
        // has passed.
        long deadline = System.currentTimeMillis() + 10000;
        // The loop ends as soon as the main looper has any task queued, and it never runs that
        // task, so the caller can act while the reply is still unhandled.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
    }

    /**
     * The "code_num" extra is the key that the detail screen is opened with, and the list test
     * reads the same key back.
     */
    static FundDetailActivity detail(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class)
                .putExtra("code_num", code);
        FundDetailActivity a = Robolectric.buildActivity(FundDetailActivity.class, intent).setup().get();
        // The method returns only once both the fund's name and the default tab's chart data are
        // shown, so callers can read firstX or the chart at once. Each call builds a new,
        // independent activity.
        waitFor(() -> text(a, R.id.fund_detail_name).contains(code)
                && ((LineChart) a.findViewById(R.id.fund_detail_line_chart)).getData() != null);
        return a;
    }

    @Test
    public void fundListFromHotPagesRefreshesAndOpensDetail() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fund_button).performClick();
        // The Intent the main screen queued is reused, so the list starts with whatever extras the
        // app itself passes.
        Intent intent = next(main, FundListActivity.class);

        FundListActivity a = Robolectric.buildActivity(FundListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.fund_list);
        // The first load fills the adapter with six funds.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // A one-element array lets the anonymous observer change the counter while the variable
        // stays effectively final. The observer is registered after the first load, so it counts
        // only the later reloads.
        int[] replies = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // A null convertView makes the adapter inflate a new row, independent of the rows on
        // screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("易方达消费行业股票 (110022)", ((TextView) row.findViewById(R.id.fund_name)).getText().toString());
        // The money fund's detail shows the list's 万份收益.
        String wan = text(list.getAdapter().getView(1, null, list), R.id.wan_nav);
        // A separate detail screen is built for the money fund, and its value must match the text
        // of list row 1.
        assertEquals(wan, text(detail("000198"), R.id.fund_detail_nav));

        XRefreshView refresh = a.findViewById(R.id.rv_refreshView);
        refresh.startLoadMore(); // past the last page: nothing added
        // Each reply that notifies the adapter adds one to the counter. Waiting for 1 proves the
        // load-more reply was handled even though the count stays at six, whereas checking the
        // count straight away could pass before any reply had come in.
        waitFor(() -> replies[0] == 1);
        assertEquals(6, list.getAdapter().getCount());
        refresh.startRefresh(); // page 1 replaces the list
        waitFor(() -> replies[0] == 2);
        // The count is still six and not twelve, so the refresh replaced the list rather than
        // appending to it.
        assertEquals(6, list.getAdapter().getCount());

        // This clicks position 2 with a null view, which should open the third fund.
        list.performItemClick(null, 2, 2);
        assertEquals("161725", next(a, FundDetailActivity.class).getStringExtra("code_num"));
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
        // With two funds per page, the first load shows rows 0 and 1, and the next page fills rows
        // 2 and 3.
        backend.pageSize(2);
        FundListActivity a = Robolectric.buildActivity(FundListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.fund_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        XRefreshView refresh = a.findViewById(R.id.rv_refreshView);
        // This is set just before the load-more, so that request fails and the first page stays as
        // it was.
        backend.failNext("/services/product/public/page");
        refresh.startLoadMore();
        waitFor(() -> a.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        // If the failed page had been counted as loaded, this call would ask for page 3, and row 2
        // would then hold a different fund than the one checked below.
        refresh.startLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("招商中证白酒指数 (161725)", text(list.getAdapter().getView(2, null, list), R.id.fund_name));
    }

    @Test
    public void fundSearchShowsMatchesOrNoResultAndOpensDetail() throws Exception {
        FundListActivity a = Robolectric.buildActivity(FundListActivity.class).setup().get();
        a.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_view).getVisibility());
        EditText input = a.findViewById(R.id.et_search_input);
        ListView results = a.findViewById(R.id.lv_search_result);

        // A query that matches nothing must bring up the no-result view. The test waits because
        // the search reply arrives asynchronously.
        input.setText("没有这只基金");
        waitFor(() -> a.findViewById(R.id.tv_search_no_result).isShown());

        input.setText("易方达");
        waitFor(() -> results.isShown() && results.getAdapter().getCount() == 2);
        // Position 1 is the second of the two matches.
        results.performItemClick(null, 1, 1);
        assertEquals("000171", next(a, FundDetailActivity.class).getStringExtra("code_num"));
    }

    @Test
    public void fundDetailShowsDataAndEachTabAsksItsInterval() throws Exception {
        FundDetailActivity a = detail("270042");
        assertEquals("广发纳斯达克100指数  (270042)", text(a, R.id.fund_detail_name));
        assertEquals("激进型", text(a, R.id.fund_detail_risk));
        assertEquals("广发基金", text(a, R.id.fund_company_value));
        assertEquals("该基金因额度限制暂停申购", text(a, R.id.common_detail_tip));
        // For this fund the suspension tip and a disabled purchase button appear together.
        assertFalse(a.findViewById(R.id.tv_purchase).isEnabled());
        ImageView banner = a.findViewById(R.id.fund_combination_detail_banner);
        waitFor(() -> banner.getDrawable() != null); // the intro image

        LineChart chart = a.findViewById(R.id.fund_detail_line_chart);
        // The first x label tells one interval from another, so the three-month value serves as
        // the baseline.
        String threeMonths = chart.getData().getXVals().get(0);
        a.findViewById(R.id.tab_one_year).performClick();
        waitFor(() -> chart.getData() != null);
        assertNotEquals(threeMonths, chart.getData().getXVals().get(0));
        a.findViewById(R.id.tab_three_months).performClick(); // drawn again from the tab's cache
        // There is no wait here, so the three-month curve must be redrawn at once. The assertion
        // would fail if the tab waited on a new reply.
        assertEquals(threeMonths, chart.getData().getXVals().get(0));
    }

    @Test
    public void tabChosenWhileAnEarlierChartReplyIsPendingShowsItsOwnCurve() throws Exception {
        FundDetailActivity a = detail("270042");
        LineChart chart = a.findViewById(R.id.fund_detail_line_chart);
        // firstX gives null while the chart has no data, which keeps the conditions below safe to
        // evaluate at any time.
        String threeMonths = firstX(chart);
        a.findViewById(R.id.tab_one_year).performClick();
        waitFor(() -> firstX(chart) != null && !threeMonths.equals(firstX(chart)));
        // The one-year curve of the first screen is the reference that the second screen must end
        // up showing.
        String oneYear = firstX(chart);

        FundDetailActivity b = detail("270042");
        LineChart bChart = b.findViewById(R.id.fund_detail_line_chart);
        b.findViewById(R.id.tab_six_months).performClick();
        // The six-month reply is queued on the looper but not yet handled, so it is still pending
        // when the one-year tab is tapped.
        awaitReply(); // the six-month curve is in but not yet handled
        b.findViewById(R.id.tab_one_year).performClick();
        // The screen must end on the one-year curve, meaning the late six-month reply must not
        // replace the chart of the tab chosen after it.
        waitFor(() -> oneYear.equals(firstX(bChart)));
    }

    @Test
    public void followFundAsksLoginFirstThenToggles() throws Exception {
        FundDetailActivity a = detail("000171");
        a.findViewById(R.id.fund_attention_layout).performClick();
        // Before sign-in, tapping follow starts the fast login screen instead of changing the
        // follow state.
        next(a, FastLoginActivity.class);

        signIn("13800000001", "abc12345");
        a.findViewById(R.id.fund_attention_layout).performClick();
        // The label turning to press_regard shows that the follow was accepted.
        waitFor(() -> text(a, R.id.fund_attention_text).equals(a.getString(R.string.press_regard)));
        // The stand-in now counts the fund among the user's follows.
        FundDetailActivity again = detail("000171");
        // A fresh screen has to read the follow state from the backend, not from the first screen.
        assertEquals(a.getString(R.string.press_regard), text(again, R.id.fund_attention_text));
        again.findViewById(R.id.fund_attention_layout).performClick();
        // A second tap unfollows, and the label goes back to regard.
        waitFor(() -> text(again, R.id.fund_attention_text).equals(a.getString(R.string.regard)));
    }

    @Test
    public void sharePanelReportsMissingAppsAndCopiesLink() throws Exception {
        FundDetailActivity a = detail("110022");
        View panel = a.findViewById(R.id.root_share);
        a.findViewById(R.id.action_bar_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        a.findViewById(R.id.weibo).performClick();
        // The Weibo tap is answered by the please_install_clint toast.
        waitFor(() -> a.getString(R.string.please_install_clint).equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.wetchat).performClick();
        // The WeChat tap is answered by the share_error toast instead.
        waitFor(() -> a.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()));
        // This item copies the fund's page link, which carries its code, to the clipboard.
        a.findViewById(R.id.two_zone).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.fundshop.example/fund/detail?fundCode=110022",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        a.onBackPressed(); // Back closes the panel first
        assertEquals(View.GONE, panel.getVisibility());
        // The activity is not finishing, which shows that Back was used up closing the panel.
        assertFalse(a.isFinishing());
    }

    @Test
    public void linksOpenWebPagesAndBuyStartsCheckFlow() throws Exception {
        FundDetailActivity a = detail("000171");
        a.findViewById(R.id.ll_normal_problem).performClick();
        // Each of these rows starts WebActivity with a "url" extra, and the fund's code is part of
        // that link where the page needs it.
        assertEquals("https://m.fundshop.example/problemlist?type=FUND", next(a, WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.ll_fund_file).performClick();
        assertEquals("https://m.fundshop.example/fund/fundfile?fundCode=000171", next(a, WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.yield_curve_layout).performClick();
        assertEquals("https://m.fundshop.example/fund/nethistory?fundCode=000171", next(a, WebActivity.class).getStringExtra("url"));

        a.findViewById(R.id.tv_purchase).performClick();
        Intent buy = next(a, CheckFlowActivity.class);
        // A default of 0 makes a missing extra fail the check rather than pass.
        assertEquals(CheckFlowActivity.TRADE_TYPE_FUND, buy.getIntExtra("trade_type", 0));
        assertEquals("稳健型", buy.getStringExtra("product_risk"));
        // Building CheckFlowActivity from the queued Intent checks that its extras are enough to
        // keep the screen open.
        assertFalse(Robolectric.buildActivity(CheckFlowActivity.class, buy).setup().get().isFinishing());
        a.findViewById(R.id.will_vote).performClick();
        Intent regular = next(a, CheckFlowActivity.class);
        assertEquals(CheckFlowActivity.TRADE_TYPE_REGULAR, regular.getIntExtra("trade_type", 0));
        // A regular plan passes the code as "product_no", unlike the detail screen's "code_num".
        assertEquals("000171", regular.getStringExtra("product_no"));
    }
}
