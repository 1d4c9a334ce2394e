/*
 * Drives the portfolio screens under Robolectric. Each test builds an activity from an intent,
 * then uses waitFor until the asynchronous replies have changed the views. It then clicks views
 * and checks texts, toasts, clipboard contents or the intent the screen started next. The detail
 * helper is shared by the detail tests and returns only once both the name and the chart data are
 * present, so later clicks act on a loaded screen. Login state comes from signIn, and the backend
 * is steered with calls such as pageSize and failNext before the screen asks for data.
 */
package com.rd.yibao;

import static com.rd.yibao.FundTest.next;
import static com.rd.yibao.FundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.github.mikephil.charting.charts.LineChart;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.auth.LoginActivity;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.portfolio.PortfolioDetailActivity;
import com.rd.yibao.portfolio.PortfolioListActivity;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.trade.CheckFlowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Portfolios: list, search, creator card, detail with chart tabs, follow, share, links and buy.
 */
public class PortfolioTest extends AppTestBase {

    /**
     * Opens the detail screen for a scheme number, passed under the code_num extra, the same key
     * the list and search tests read back from the intent the list starts. The wait requires both
     * the name text and non-null chart data, so callers can read getXVals or click tabs without
     * waiting again.
     */
    private static PortfolioDetailActivity detail(String schemeNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfolioDetailActivity.class)
                .putExtra("code_num", schemeNo);
        PortfolioDetailActivity a = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.combination_name_value).length() > 0
                && ((LineChart) a.findViewById(R.id.fund_detail_line_chart)).getData() != null);
        return a;
    }

    @Test
    public void portfolioListFromHotPagesAndOpensDetail() throws Exception {
        // The list is reached through the main screen's combination button, and the intent
        // returned by next is reused to build the list screen, so it keeps whatever extras the
        // main screen put on it.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.combination_button).performClick();
        Intent intent = next(main, PortfolioListActivity.class);

        PortfolioListActivity a = Robolectric.buildActivity(PortfolioListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.combination_list);
        // The observer is registered only after the first page of three rows has loaded, so the
        // initial load is not counted in replies.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A one-element array lets the anonymous observer raise a count that the waitFor lambdas
        // can read, since captured locals must be effectively final.
        int[] replies = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        assertEquals("稳健股债平衡", text(list.getAdapter().getView(0, null, list), R.id.combination_name));

        // Load-more and refresh each produce one onChanged, so the count must reach 1 and then 2;
        // the row count still being 3 afterwards shows neither action added rows here.
        XRefreshView refresh = a.findViewById(R.id.rv_refreshView);
        refresh.startLoadMore();
        waitFor(() -> replies[0] == 1);
        refresh.startRefresh();
        waitFor(() -> replies[0] == 2);
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the second row, and the detail screen must receive that row's scheme
        // number.
        list.performItemClick(null, 1, 1);
        assertEquals("S0002", next(a, PortfolioDetailActivity.class).getStringExtra("code_num"));
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
        // With a page size of one, the first load gives a single row and each load-more asks for
        // one more page, so the row count shows which page was fetched.
        backend.pageSize(1);
        PortfolioListActivity a = Robolectric.buildActivity(PortfolioListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.combination_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        XRefreshView refresh = a.findViewById(R.id.rv_refreshView);
        // Only the next call to the page endpoint is made to fail, and the check_network toast
        // confirms the failure reached the screen.
        backend.failNext("/services/product/scheme/page");
        refresh.startLoadMore();
        waitFor(() -> a.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        // The retry must ask for the failed page again: if the failure had still advanced the
        // page, the second row would hold a later portfolio, not the expected one.
        refresh.startLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("全球成长进取", text(list.getAdapter().getView(1, null, list), R.id.combination_name));
    }

    @Test
    public void portfolioSearchShowsMatchesOrNoResultAndOpensDetail() throws Exception {
        PortfolioListActivity a = Robolectric.buildActivity(PortfolioListActivity.class).setup().get();
        // Tapping search shows the input and result list on the same screen; only setText is used,
        // so typing alone must run the search.
        a.findViewById(R.id.search).performClick();
        EditText input = a.findViewById(R.id.et_search_input);
        ListView results = a.findViewById(R.id.lv_search_result);

        // An unmatched term must show the no-result view, and a matching term afterwards must
        // bring the result list back with exactly one entry.
        input.setText("不存在的组合");
        waitFor(() -> a.findViewById(R.id.tv_search_no_result).isShown());
        input.setText("全球");
        waitFor(() -> results.isShown() && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        assertEquals("S0002", next(a, PortfolioDetailActivity.class).getStringExtra("code_num"));
    }

    @Test
    public void creatorCardFromListFollowsUserAfterLogin() throws Exception {
        PortfolioListActivity a = Robolectric.buildActivity(PortfolioListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.combination_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The creator card lives inside the list screen and is looked up once; it is opened by
        // clicking the creator field of a freshly inflated row view.
        View card = a.findViewById(R.id.usercard_dialog);
        list.getAdapter().getView(0, null, list).findViewById(R.id.combination_user).performClick();
        waitFor(() -> card.isShown() && text(card, R.id.tv_nickname).equals("组合达人"));

        card.findViewById(R.id.btn_regard).performClick(); // logged out: login first, card closes
        next(a, FastLoginActivity.class);
        assertEquals(View.GONE, card.getVisibility());

        signIn("13800000002", "abc12345"); // already follows U1003
        // The row view is inflated again after signIn so the card loads with the signed-in
        // account; the follow button's label must go from press_regard to regard once the click's
        // request is answered.
        list.getAdapter().getView(0, null, list).findViewById(R.id.combination_user).performClick();
        waitFor(() -> text(card, R.id.btn_regard).equals(a.getString(R.string.press_regard)));
        card.findViewById(R.id.btn_regard).performClick();
        waitFor(() -> text(card, R.id.btn_regard).equals(a.getString(R.string.regard)));
    }

    @Test
    public void portfolioDetailShowsDataAndEachTabAsksItsInterval() throws Exception {
        PortfolioDetailActivity a = detail("S0001");
        // Header texts come from the detail reply. The intro edit entry must be hidden in this
        // session, whereas the creator-link test signs in first and can click it.
        assertEquals("稳健股债平衡", text(a, R.id.fund_detail_name));
        assertEquals("by.组合达人", text(a, R.id.fund_detail_risk));
        assertEquals("股债平衡", text(a, R.id.fund_detail_intro));
        assertEquals(View.GONE, a.findViewById(R.id.combination_intro_edit).getVisibility());

        LineChart chart = a.findViewById(R.id.fund_detail_line_chart);
        // Each tab must cause a new chart load: the first x label is kept before a click and
        // compared after it, so a tab that reused the old data would never satisfy the wait.
        String threeMonths = chart.getData().getXVals().get(0);
        a.findViewById(R.id.tab_six_months).performClick();
        waitFor(() -> !threeMonths.equals(chart.getData().getXVals().get(0)));
        String sixMonths = chart.getData().getXVals().get(0);
        a.findViewById(R.id.tab_one_year).performClick();
        waitFor(() -> !sixMonths.equals(chart.getData().getXVals().get(0)));

        // The fund name sits inside the holdings view, and clicking it must open the fund detail
        // with that fund's code.
        a.findViewById(R.id.combination_percent_value).findViewById(R.id.auto_add_name).performClick();
        assertEquals("000171", next(a, FundDetailActivity.class).getStringExtra("code_num"));
    }

    @Test
    public void creatorTapBeforeTheDetailHasLoadedDoesNothing() throws Exception {
        // The detail request fails, so the screen never gets creator data; a tap on the creator
        // line must then leave the card hidden.
        backend.failNext("/services/product/scheme/detail");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfolioDetailActivity.class)
                .putExtra("code_num", "S0001");
        PortfolioDetailActivity a = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get();
        waitFor(() -> a.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.fund_detail_risk).performClick();
        assertFalse(a.findViewById(R.id.usercard_dialog).isShown());
    }

    @Test
    public void followPortfolioAndCreatorFromDetail() throws Exception {
        PortfolioDetailActivity a = detail("S0002");
        // While logged out, following starts the login screen; after signIn the same click must
        // complete and switch the label to press_regard.
        a.findViewById(R.id.combination_attention_layout).performClick();
        next(a, LoginActivity.class);

        signIn("13800000001", "abc12345");
        a.findViewById(R.id.combination_attention_layout).performClick();
        waitFor(() -> text(a, R.id.combination_attention_text).equals(a.getString(R.string.press_regard)));

        View card = a.findViewById(R.id.usercard_dialog);
        a.findViewById(R.id.fund_detail_risk).performClick();
        // For this account and creator the card must show each_regard, and one click must turn it
        // into regard.
        waitFor(() -> card.isShown() && text(card, R.id.btn_regard).equals(a.getString(R.string.each_regard)));
        card.findViewById(R.id.btn_regard).performClick();
        waitFor(() -> text(card, R.id.btn_regard).equals(a.getString(R.string.regard)));
    }

    @Test
    public void sharePanelReportsMissingAppsAndCopiesLink() throws Exception {
        PortfolioDetailActivity a = detail("S0001");
        View panel = a.findViewById(R.id.root_share);
        // The action bar button shows the share panel. The qq target must end in the share_error
        // toast, because the Robolectric package manager has no such app installed.
        a.findViewById(R.id.action_bar_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.qq).performClick();
        waitFor(() -> a.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()));
        // two_zone copies the portfolio link, with the scheme number as its query parameter, into
        // the system clipboard; it is read back as the text of the first clip item.
        a.findViewById(R.id.two_zone).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.fundshop.example/combination/detail?schemeNo=S0001",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.cancel_share).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void creatorLinksOpenWebPagesAndBuyStartsCheckFlow() throws Exception {
        // This account is signed in before the detail opens so the creator entries can be clicked.
        // Each entry must start WebActivity with a url extra built from the scheme number; the
        // common-problem entry uses a fixed type instead.
        signIn("13800000003", "abc12345");
        PortfolioDetailActivity a = detail("S0001");
        a.findViewById(R.id.combination_intro_edit).performClick();
        assertEquals("https://m.fundshop.example/combination/edit?schemeNo=S0001", next(a, WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.combination_intro_retune_positions).performClick();
        assertEquals("https://m.fundshop.example/combination/dotransfer?schemeNo=S0001", next(a, WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.ll_adjust_history).performClick();
        assertEquals("https://m.fundshop.example/combination/transfer?schemeNo=S0001", next(a, WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.ll_normal_problem).performClick();
        assertEquals("https://m.fundshop.example/problemlist?type=SCHEME", next(a, WebActivity.class).getStringExtra("url"));

        // The buy button must start the check flow with the portfolio product type and
        // portfolio_version 2. getIntExtra defaults to 0, so a missing extra fails both checks.
        // Building CheckFlowActivity from that intent and finding it not finishing shows the
        // extras are enough for it to stay open.
        a.findViewById(R.id.combination_one_key_buy).performClick();
        Intent buy = next(a, CheckFlowActivity.class);
        assertEquals(GetFeeParam.TYPE_PORTFOLIO, buy.getIntExtra("product_type", 0));
        assertEquals(2, buy.getIntExtra("portfolio_version", 0));
        assertFalse(Robolectric.buildActivity(CheckFlowActivity.class, buy).setup().get().isFinishing());
    }
}
