/*
 * Drives the home screen of MainActivity under Robolectric against the backend that AppTestBase
 * provides, waiting on shown text or view state before it asserts. The helpers all read the main
 * field that startMain sets, so screen, tap, next, legoList and blocks work only after startMain
 * has run. Navigation is checked by reading the next intent the shadow activity recorded, not by
 * starting real screens. Where a target's content matters, that screen is built from the recorded
 * intent. SpecialDetailActivity and WXEntryActivity are also built directly from hand-made
 * intents.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.rd.yibao.activity.R;
import com.rd.yibao.activity.wxapi.WXEntryActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.fund.FundListActivity;
import com.rd.yibao.hot.SpecialDetailActivity;
import com.rd.yibao.portfolio.PortfolioDetailActivity;
import com.rd.yibao.portfolio.PortfolioListActivity;
import com.rd.yibao.server.info.LegoInfo;
import com.rd.yibao.server.info.SearchInfo;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.view.dialog.VersionAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The home tab, its specials, the WeChat entry and the update check, against the backend stand-in.
 */
public class HomeTest extends AppTestBase {

    /**
     * Set only by startMain and read by every helper below. It stays null until a test calls
     * startMain.
     */
    private MainActivity main;

    private MainActivity startMain() throws Exception {
        // setup runs create, start and resume, so the feed's first requests have already been
        // issued when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    /** The first shown view with this text, or null. */
    private static TextView shownText(View root, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole. Text in a gone section can never be matched.
        if (!root.isShown()) {
            return null;
        }
        // The whole text must match exactly; a view whose text only contains the string is not
        // found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so when two shown views carry the same
            // text, the one earlier in the layout wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the nearest ancestor that takes taps. */
    private void tap(String text) {
        View v = shownText(screen(), text);
        assertNotNull(text, v);
        // Labels often carry no listener themselves, so the loop climbs to the row or button that
        // handles the tap. If no ancestor has a listener, getParent reaches the window's view
        // root, which is not a View, and the cast throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private ShadowActivity.IntentForResult next() {
        // Each call pops the oldest recorded start, so every tap must be followed by exactly one
        // next() for taps and intents to pair up. The result is null when nothing was started.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private ListView legoList() {
        return main.findViewById(R.id.lego_list);
    }

    private int blocks() {
        // The adapter count includes header views, so they are subtracted to count only feed
        // blocks. For example, 1 header and a count of 3 gives 2 blocks.
        return legoList().getAdapter().getCount() - legoList().getHeaderViewsCount();
    }

    @Test
    public void feedRetriesOfflineThenPagesAndRefreshes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that the same info can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the first feed load fails, which shows the failure text and its
        // retry control.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain();
        waitFor(() -> visibleTexts(screen()).contains("加载失败，请检查网络"));

        shadowOf(cm).setActiveNetworkInfo(online);
        tap("重试");
        waitFor(() -> visibleTexts(screen()).contains("精选基金"));
        // The first page holds two blocks.
        assertEquals(2, blocks());

        XRefreshView refresh = main.findViewById(R.id.rv_refreshView);
        refresh.startLoadMore();
        // Load-more appends the next page. The third block must be L3, showing that pages append
        // in order rather than replace.
        waitFor(() -> blocks() == 3);
        assertEquals("L3", ((LegoInfo) legoList().getItemAtPosition(legoList().getHeaderViewsCount() + 2)).getLegoNo());

        // Pull-down: page 1 replaces the list, and the config's banners come again without stacking.
        refresh.startRefresh();
        waitFor(() -> blocks() == 2);
        ViewGroup indicators = main.findViewById(R.id.banner_index_layout);
        // The three banners give three indicator dots. Banners added again on top of the old ones
        // would push the count past three.
        waitFor(() -> indicators.getChildCount() == 3);
    }

    @Test
    public void bannersTurnAndOpenWhatTheirLinksName() throws Exception {
        startMain();
        ViewPager pager = main.findViewById(R.id.hot_banner);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // The pager turns on its own; reaching item 1 is how the test sees the banner turn.
        waitFor(() -> pager.getCurrentItem() == 1);

        Set<String> opened = new HashSet<>();
        Intent portfolio = null;
        // Every attached page child is clicked, not only the current one. Each click must start
        // exactly one activity, because next() is read once per click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = next().intent;
            // An absent extra reads as null, so a special's link gives "…:L1null" and a fund's
            // link gives "…:null110022". That makes each key tell which extra the link filled.
            opened.add(intent.getComponent().getClassName() + ":" + intent.getStringExtra("lego_no")
                    + intent.getStringExtra("code_num"));
            if (intent.getComponent().getClassName().equals(PortfolioDetailActivity.class.getName())) {
                portfolio = intent;
            }
        }
        assertTrue(opened.toString(), opened.contains(SpecialDetailActivity.class.getName() + ":L1null"));
        assertTrue(opened.toString(), opened.contains(FundDetailActivity.class.getName() + ":null110022"));

        // The link's numbers reach the screens in the case it names them.
        assertEquals("S0003", portfolio.getStringExtra("code_num"));
        // The portfolio detail is built from the very intent the banner produced. Its content
        // loading shows that the code, passed in its original case, finds the portfolio.
        Activity detail = Robolectric.buildActivity(PortfolioDetailActivity.class, portfolio).setup().get();
        waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("现金增强"));
    }

    @Test
    public void feedReplyThatIsNotJsonShowsTheNetworkErrorAndRefreshLoadsIt() throws Exception {
        // Only the next reply on this path is garbled. The refresh below must load the feed
        // normally.
        backend.garbleNext("/services/lego/list");
        startMain();
        // An unparseable reply is reported with the same toast text as a network failure.
        waitFor(() -> main.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        ((XRefreshView) main.findViewById(R.id.rv_refreshView)).startRefresh();
        waitFor(() -> visibleTexts(screen()).contains("精选基金"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannersThatComeAfterTheTimersFirstTickStillTurn() throws Exception {
        // The backend's private seed is reached by reflection, and its config map is edited in
        // place. The test relies on later replies reading this same map.
        Field seedField = backend.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(backend);
        Field configField = seed.getClass().getDeclaredField("config");
        configField.setAccessible(true);
        Map<String, Object> config = (Map<String, Object>) configField.get(seed);
        // put returns the previous banner list, which is kept so it can be restored after the
        // first tick.
        Object banners = config.put("bannerList", new ArrayList<>());
        startMain();
        // Waiting for both blocks ensures the first load, with no banners, has finished before the
        // timer is allowed to tick.
        waitFor(() -> blocks() == 2);
        // The timer's first tick, a second after resume, finds no banner.
        Thread.sleep(1500);

        // With the banners restored, the refresh fetches config again. The pager must then still
        // advance even though the timer already ticked over an empty list.
        config.put("bannerList", banners);
        ((XRefreshView) main.findViewById(R.id.rv_refreshView)).startRefresh();
        ViewPager pager = main.findViewById(R.id.hot_banner);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void searchListsPortfoliosThenFundsAndBackClosesIt() throws Exception {
        startMain();
        // The search view is part of the main layout, not a new screen, so it is checked by
        // visibility.
        main.findViewById(R.id.search).performClick();
        View overlay = main.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        EditText input = overlay.findViewById(R.id.et_search_input);
        ListView results = overlay.findViewById(R.id.lv_search_result);
        input.setText("0");
        // One typed character starts a search. More than four rows are needed because rows 0 and 4
        // are section labels: portfolios first, funds after.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 4);
        assertEquals("组合", ((SearchInfo) results.getAdapter().getItem(0)).getProductName());
        assertEquals("基金", ((SearchInfo) results.getAdapter().getItem(4)).getProductName());
        // Position 1 is the first portfolio under its label. Opening it must pass S0001 and clear
        // the input field.
        results.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = next();
        assertEquals(PortfolioDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("S0001", opened.intent.getStringExtra("code_num"));
        assertEquals("", input.getText().toString());

        input.setText("没有这个产品");
        // A query that matches nothing shows the no-result view instead of the list.
        waitFor(() -> overlay.findViewById(R.id.tv_search_no_result).getVisibility() == View.VISIBLE);

        // Back while the search view is open only hides it; the activity must not finish.
        main.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeButtonsBlocksAndPiecesOpenTheirScreens() throws Exception {
        startMain();
        // This waits until block rows are filled, so the text the taps below look for is shown.
        waitFor(() -> visibleTexts(screen()).contains("易方达裕丰回报债券"));

        tap("基金");
        assertEquals(FundListActivity.class.getName(), next().intent.getComponent().getClassName());
        tap("组合");
        assertEquals(PortfolioListActivity.class.getName(), next().intent.getComponent().getClassName());
        tap("新手指南");
        assertEquals("https://m.fundapp.example/instructions/newbie", next().intent.getStringExtra("url"));

        // The block's header opens its special.
        ((View) shownText(screen(), "精选基金").getParent()).performClick();
        Intent special = next().intent;
        assertEquals(SpecialDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("L1", special.getStringExtra("lego_no"));

        tap("易方达消费行业股票");
        // A fund row opens that fund's detail with its code.
        assertEquals("110022", next().intent.getStringExtra("code_num"));

        // The block's banner links to an in-app web page.
        main.findViewById(R.id.lego_banner).performClick();
        Intent web = next().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.fundapp.example/activity/picks", web.getStringExtra("url"));

        // Buy (button type 2) and regular investment (type 1) start the check flow.
        tap("购买");
        ShadowActivity.IntentForResult buy = next();
        // Both trade buttons open the check flow for a result, under the shared request code.
        // trade_type tells them apart, and 0 is the default when the extra is absent.
        assertEquals(Common.REQUEST_CHECK_FLOW, buy.requestCode);
        assertEquals(CheckFlowActivity.TRADE_TYPE_FUND, buy.intent.getIntExtra("trade_type", 0));
        assertEquals("110022", buy.intent.getStringExtra("product_no"));
        tap("定投");
        Intent regular = next().intent;
        assertEquals(CheckFlowActivity.TRADE_TYPE_REGULAR, regular.getIntExtra("trade_type", 0));
        assertEquals("000171", regular.getStringExtra("product_no"));
    }

    @Test
    public void specialShowsItsBannerAndPiecesAndReachesTheSharePanel() throws Exception {
        // The special is opened exactly as a block header would open it, with the block's lego_no
        // and title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class)
                .putExtra("lego_no", "L1").putExtra("title", "精选基金");
        Activity special = Robolectric.buildActivity(SpecialDetailActivity.class, intent).setup().get();
        View root = special.getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains("易方达消费行业股票"));
        assertTrue(special.findViewById(R.id.special_banner_layout).isShown());
        // L1 has a theme banner, so both the banner area and its detail link are shown.
        assertTrue(special.findViewById(R.id.check_lego_detail).isShown());

        View row = shownText(root, "易方达裕丰回报债券");
        // This is the same climb that tap uses, applied to the special's own window.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("000171", shadowOf(special).getNextStartedActivityForResult().intent.getStringExtra("code_num"));

        special.findViewById(R.id.action_bar_share).performClick();
        // The share button opens a panel inside the same screen.
        assertTrue(special.findViewById(R.id.root_share).isShown());
        special.findViewById(R.id.weibo).performClick();
        // Tapping the weibo target with no client installed only shows a toast.
        waitFor(() -> "请先安装客户端".equals(ShadowToast.getTextOfLatestToast()));
        special.findViewById(R.id.two_zone).performClick();
        ClipboardManager clipboard = (ClipboardManager) special.getSystemService(Context.CLIPBOARD_SERVICE);
        // two_zone copies the share link to the clipboard as plain text.
        assertEquals("https://m.app.example/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        special.findViewById(R.id.cancel_share).performClick();
        // Cancel hides the panel again.
        assertFalse(special.findViewById(R.id.root_share).isShown());

        // L3 has a block banner but no theme banner: its special shows no banner.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class)
                .putExtra("lego_no", "L3").putExtra("title", "现金管理");
        Activity cash = Robolectric.buildActivity(SpecialDetailActivity.class, plain).setup().get();
        waitFor(() -> visibleTexts(cash.getWindow().getDecorView()).contains("天弘余额宝货币"));
        // L3 has no theme banner, so the special's banner area stays hidden even though the block
        // itself has one.
        assertFalse(cash.findViewById(R.id.special_banner_layout).isShown());
    }

    @Test
    public void wechatRequestsOpenTheAppOrShowTheirInfo() throws Exception {
        // With wx_request set to get_message, the entry screen opens SplashActivity.
        Intent get = new Intent().putExtra("wx_request", "get_message");
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        Intent show = new Intent().putExtra("wx_request", "show_message").putExtra("wx_ext_info", "来自微信的消息");
        // With show_message, the entry screen toasts wx_ext_info. The activity is not kept,
        // because the toast is read globally.
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersNewerVersionAndRefusesAnUnsignedPackage() throws Exception {
        startMain();
        // The update check runs as the main screen starts, and its result is shown in a
        // VersionAlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("发现新版本 2.4.0"));
        // The cancel button is shown, so the update on offer can be declined.
        assertTrue(dialog.findViewById(R.id.bt_cancel).isShown());

        dialog.findViewById(R.id.bt_comfirm).performClick();
        // Confirming first asks for storage permission under request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // requestPermissions itself starts the system permission screen, which the shadow records.
        // That entry is drained here so the later assertNull sees only what follows the download.
        shadowOf(main).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not call back on its own, so the permission is granted and the result
        // is delivered by hand.
        main.onRequestPermissionsResult(100, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });

        waitFor(() -> "更新失败：".equals(ShadowToast.getTextOfLatestToast()));
        ProgressBar progress = dialog.findViewById(R.id.pb_version_progress);
        assertTrue(progress.getMax() > 0);
        // The download ran to its end, with progress equal to max. Even so, no install screen is
        // started, and the failure toast appears.
        assertEquals(progress.getMax(), progress.getProgress());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The prompt comes back as it was shown, and 暂不 closes it.
        Dialog again = ShadowDialog.getLatestDialog();
        // After the failure the prompt is still the latest dialog, with cancel still shown.
        // Tapping cancel dismisses it.
        assertTrue(again.findViewById(R.id.bt_cancel).isShown());
        again.findViewById(R.id.bt_cancel).performClick();
        assertFalse(again.isShowing());
    }
}
