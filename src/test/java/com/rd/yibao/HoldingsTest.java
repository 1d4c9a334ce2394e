package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.github.mikephil.charting.charts.LineChart;
import com.jungly.gridpasswordview.GridPasswordView;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.hold.FundHoldActivity;
import com.rd.yibao.hold.FundRecordActivity;
import com.rd.yibao.hold.RegularPlanActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.params.PurchaseFundParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.trade.fund.RedeemActivity;
import com.rd.yibao.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        PurchaseFundParam param = new PurchaseFundParam(RuntimeEnvironment.getApplication());
        param.setFundCode(fundCode);
        param.setAmount(amountFen);
        param.setTradePassword(StringUtils.encrypt("123456"));
        final BaseResponse[] reply = new BaseResponse[1];
        Api.getInstance().getFundService().purchaseFund(param, (status, code, response) -> reply[0] = (BaseResponse) response);
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0].getErrmsg(), reply[0].isSuccess());
    }

    private static MainActivity incomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_income).performClick();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity last started, as the program does. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void typeTradePassword(Activity activity, String password) {
        GridPasswordView view = activity.findViewById(R.id.input_gird_transaction_pwd);
        ((EditText) view.getChildAt(0)).setText(password);
    }

    @Test
    public void incomeTabListsAssetsHoldingsAndHistory() throws Exception {
        signIn("13800000001", "abc12345");
        buy("000198", "20000");
        MainActivity main = incomeTab();
        ListView list = main.findViewById(R.id.lv_hold_record);
        waitFor(() -> visibleTexts(list).contains("招商中证白酒指数"));
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("收益排名：2", "35955.08元", "当前持仓",
                "易方达消费行业股票", "天弘余额宝货币", "1笔待确认", "稳健股债平衡", "历史记录")));

        // Pull to refresh shows a trade made since; load-more past the last page adds nothing.
        buy("000171", "100000");
        XRefreshView refreshView = (XRefreshView) list.getParent();
        refreshView.startRefresh();
        waitFor(() -> visibleTexts(list).contains("易方达裕丰回报债券"));
        refreshView.startLoadMore();
        idle();
        Thread.sleep(500);
        idle();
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
        MainActivity main = incomeTab();
        main.findViewById(R.id.tv_rank).performClick();
        assertEquals(FastLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001", "abc12345");
        main.findViewById(R.id.tv_rank).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.wealth.example/income/rank", web.getStringExtra("url"));
    }

    @Test
    public void loggedOutAndEmptyIncomeTabs() throws Exception {
        MainActivity main = incomeTab();
        ListView list = main.findViewById(R.id.lv_hold_record);
        idle();
        assertTrue(visibleTexts(list).contains("登录后查看您的资产与收益"));
        main.findViewById(R.id.tv_regist_login).performClick();
        assertEquals(FastLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000002", "abc12345");
        main = incomeTab();
        ListView empty = main.findViewById(R.id.lv_hold_record);
        waitFor(() -> visibleTexts(empty).contains("您还没有持仓记录"));
        main.findViewById(R.id.tv_regist_login).performClick();
        idle();
        assertFalse(empty.isShown());
    }
}
