/*
 * Tests the discovery tab of MainActivity against FundBackend: the logged-out and logged-in views,
 * paging of the followed users' timeline, likes, user cards with follow and unfollow, product
 * links and the two rankings. openDiscovery builds main and keeps its controller so a test can
 * pause and resume it later. Each test then clicks, idles the main looper and polls adapters for
 * the expected row counts. Rows are built fresh from the adapter, so their texts are read by
 * visibility instead of isShown. post writes extra timeline messages straight into the backend's
 * seed data by reflection.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.portfolio.PortfolioDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The discovery tab: circle and ranking, timeline, likes, user cards with follow, product links.
 */
public class DiscoveryTest extends AppTestBase {

    /**
     * Set by openDiscovery and kept so a test can pause and resume main after a login.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void circleAndMessagesNeedLogin() throws Exception {
        openDiscovery();
        // Logged out: the ranking shows, and the circle and the messages ask for a login.
        ListView portfolios = main.findViewById(R.id.lv_portfolio);
        // While logged out, the ranking lists three portfolios and the circle list stays hidden.
        waitFor(() -> portfolios.getAdapter().getCount() == 3);
        assertTrue(portfolios.isShown());
        assertFalse(main.findViewById(R.id.lv_circle).isShown());
        click(main.findViewById(R.id.rl_regard));
        // Both the follow tab and the message button send a logged-out user to the SMS login
        // screen, and the circle stays hidden.
        assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(main.findViewById(R.id.lv_circle).isShown());
        click(main.findViewById(R.id.btn_message));
        assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A login turns the tab to the circle, and the messages open.
        signIn("13800000002", "abc12345");
        // signIn only stores the session; the tab learns of the login from this broadcast and from
        // the pause and resume that follow.
        main.sendBroadcast(new Intent(Common.ACTION_CHANGE_LOGIN_STATUS));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        ListView circle = main.findViewById(R.id.lv_circle);
        // Once logged in, the circle lists two messages and takes the ranking's place.
        waitFor(() -> circle.getAdapter().getCount() == 2);
        assertTrue(circle.isShown());
        assertFalse(portfolios.isShown());
        click(main.findViewById(R.id.btn_message));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/discover/message", web.getStringExtra("url"));
    }

    @Test
    public void timelinePagesRefreshAndLoadMore() throws Exception {
        // Eleven more messages from the followed user give a first page of ten rows and three more
        // on the second page.
        post("U1003", "2", "S0001", 11);
        signIn("13800000002", "abc12345");
        ListView circle = openCircle(10);
        XRefreshView refresh = (XRefreshView) circle.getParent();
        // Load-more fails offline, then on an expired token; page 2 is still the next one asked.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed only around this one load-more call and is restored right after
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh.startLoadMore();
        shadowOf(cm).setActiveNetworkInfo(online);
        String token = UserConfig.getInstance().getAccessToken();
        backend.expireAccessTokens();
        refresh.startLoadMore();
        // The wait needs a new token that is also non-null, so a token that was merely cleared
        // does not end it.
        waitFor(() -> !token.equals(UserConfig.getInstance().getAccessToken())
                && UserConfig.getInstance().getAccessToken() != null);
        assertEquals(10, circle.getAdapter().getCount());
        refresh.startLoadMore();
        waitFor(() -> circle.getAdapter().getCount() == 13);
        // Row 12 comes from the backend's seeded messages, not the ones added above.
        assertTrue(rowTexts(circle, 12).contains("组合调仓：降低消费仓位，增加债券配置"));
        // A refresh after a further load-more drops the list back to the first page of ten rows.
        refresh.startLoadMore();
        refresh.startRefresh();
        waitFor(() -> circle.getAdapter().getCount() == 10);
    }

    @Test
    public void likeAndUnlikeAMessage() throws Exception {
        signIn("13800000002", "abc12345");
        ListView circle = openCircle(2);
        // Row 0 is the newest message, liked by nobody yet.
        TextView praise = row(circle, 0).findViewById(R.id.tv_praise);
        assertEquals("0", praise.getText().toString());
        click(praise);
        waitFor(() -> praiseOf(circle, 0).getText().toString().equals("1"));
        // A liked message's count turns orange, and after an unlike it goes back to grey.
        assertEquals(main.getResources().getColor(R.color.orange), praiseOf(circle, 0).getCurrentTextColor());

        // The stand-in keeps it: a refresh shows it again.
        Object before = circle.getAdapter().getItem(0);
        ((XRefreshView) circle.getParent()).startRefresh();
        // Waiting for a different item object at position 0 makes sure the refreshed data has
        // replaced the old list before the count is read.
        waitFor(() -> circle.getAdapter().getItem(0) != before);
        assertEquals("1", praiseOf(circle, 0).getText().toString());

        click(praiseOf(circle, 0));
        waitFor(() -> praiseOf(circle, 0).getText().toString().equals("0"));
        assertEquals(main.getResources().getColor(R.color.grey), praiseOf(circle, 0).getCurrentTextColor());
    }

    @Test
    public void userCardFromTimelineFollowsAndUnfollows() throws Exception {
        signIn("13800000002", "abc12345");
        ListView circle = openCircle(2);
        // The user card is a view inside main's layout, shown and hidden in place rather than
        // opened as a separate screen.
        View card = main.findViewById(R.id.usercard_dialog);
        TextView regard = card.findViewById(R.id.btn_regard);

        // Both the avatar and the nickname of a timeline row open the author's card.
        click(row(circle, 0).findViewById(R.id.img_avatar));
        waitFor(() -> card.isShown());
        assertTrue(visibleTexts(card).contains("组合达人"));
        click(card.findViewById(R.id.img_close));
        assertFalse(card.isShown());

        click(row(circle, 0).findViewById(R.id.tv_nickname));
        // The author is already followed, so the card's button shows the followed label, and
        // tapping it unfollows.
        waitFor(() -> card.isShown() && regard.getText().toString().equals("已关注"));
        click(regard);
        waitFor(() -> regard.getText().toString().equals("+ 关注"));

        // Nobody followed: the timeline is empty, with a refresh button.
        ((XRefreshView) circle.getParent()).startRefresh();
        // With nobody followed, the refreshed timeline is empty and the empty-data text shows.
        waitFor(() -> circle.getAdapter().getCount() == 0
                && visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.hold_detial_data_empty)));

        click(regard);
        waitFor(() -> regard.getText().toString().equals("已关注"));
        // The retry button is looked up from the view two levels above the list.
        TextView retry = ((View) circle.getParent().getParent()).findViewById(R.id.bt_loading_action);
        assertEquals(main.getString(R.string.refresh), retry.getText().toString());
        click(retry);
        waitFor(() -> circle.getAdapter().getCount() == 2);
    }

    @Test
    public void productLinksOpenTheirDetail() throws Exception {
        // A type 1 message and a type 3 message are added, which makes four rows together with the
        // two existing ones.
        post("U1003", "1", "110022", 1);
        post("U1003", "3", "F0001", 1);
        signIn("13800000002", "abc12345");
        ListView circle = openCircle(4);

        // Type 1 opens FundDetailActivity with the product code as code_num.
        click(row(circle, 0).findViewById(R.id.tv_product_name));
        Intent fund = nextStarted();
        assertEquals(FundDetailActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("110022", fund.getStringExtra("code_num"));

        click(row(circle, 1).findViewById(R.id.tv_product_name));
        // Type 3 is not supported and only shows the nonsupport toast.
        assertEquals(main.getString(R.string.nonsupport), ShadowToast.getTextOfLatestToast());

        click(row(circle, 2).findViewById(R.id.tv_product_name));
        Intent portfolio = nextStarted();
        assertEquals(PortfolioDetailActivity.class.getName(), portfolio.getComponent().getClassName());
        // Row 2 is a seeded message whose portfolio opens PortfolioDetailActivity.
        assertEquals("S0002", portfolio.getStringExtra("code_num"));
    }

    @Test
    public void rankingsOpenPortfoliosAndCards() throws Exception {
        signIn("13800000001", "abc12345");
        openDiscovery();
        click(main.findViewById(R.id.rl_rank));
        ListView portfolios = main.findViewById(R.id.lv_portfolio);
        waitFor(() -> portfolios.getAdapter().getCount() == 3);
        assertTrue(portfolios.isShown());
        // Row 0 (rank 1) opens its portfolio; its creator's name opens the creator's card.
        List<String> first = rowTexts(portfolios, 0);
        // The row's first text is the rank, the second the portfolio name, and the third holds the
        // creator's name after a three-character prefix.
        assertEquals("1", first.get(0));
        portfolios.performItemClick(row(portfolios, 0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(PortfolioDetailActivity.class.getName(), detail.getComponent().getClassName());
        String schemeNo = detail.getStringExtra("code_num");
        // The opened scheme number is mapped back to its name, which has to match the name shown
        // in row 0.
        assertEquals(first.get(1), Map.of("S0001", "稳健股债平衡", "S0002", "全球成长进取", "S0003", "现金增强").get(schemeNo));
        View card = main.findViewById(R.id.usercard_dialog);
        click(row(portfolios, 0).findViewById(R.id.tv_nickname));
        waitFor(() -> card.isShown());
        assertTrue(visibleTexts(card).contains(first.get(2).substring(3)));
        click(card.findViewById(R.id.img_close));

        // Users without followers are left out: 组合达人 (2 followers), then the user himself.
        click(main.findViewById(R.id.rl_tarento));
        ListView users = main.findViewById(R.id.lv_tarento);
        waitFor(() -> users.getAdapter().getCount() == 2);
        assertTrue(users.isShown() && !portfolios.isShown());
        assertTrue(rowTexts(users, 0).containsAll(List.of("1", "组合达人", "人气 2", "互相关注")));
        TextView regard = card.findViewById(R.id.btn_regard);
        users.performItemClick(row(users, 0), 0, 0);
        // The card opened from the user ranking shows the same mutual-follow state as the row,
        // along with the user's investing time.
        waitFor(() -> card.isShown() && regard.getText().toString().equals("互相关注"));
        assertTrue(visibleTexts(card).contains("投资时长：400天"));
        click(regard);
        waitFor(() -> regard.getText().toString().equals("+ 关注"));
        click(regard);
        waitFor(() -> regard.getText().toString().equals("互相关注"));
        assertTrue(rowTexts(users, 0).contains("互相关注"));
        click(card.findViewById(R.id.img_close));

        // One's own card has no follow button.
        users.performItemClick(row(users, 1), 1, 1);
        waitFor(() -> card.isShown() && visibleTexts(card).contains("易小宝"));
        assertFalse(regard.isShown());
    }

    private void openDiscovery() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.findViewById(R.id.main_tab_discovery));
    }

    private ListView openCircle(int rows) throws Exception {
        openDiscovery();
        ListView circle = main.findViewById(R.id.lv_circle);
        // Waits for an exact row count, so callers must pass the number of messages the backend
        // will return.
        waitFor(() -> circle.getAdapter().getCount() == rows);
        assertTrue(circle.isShown());
        return circle;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs the work that the click's listener posted, such as a
        // fragment switch or a list update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Consumes the launch, so each call returns the next screen that main started.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** A row as the list shows it; its views call the list's adapter listeners. */
    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a new, unattached row from its current
        // data on every call.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts a row shows; the row is not attached, so only the visibility within it counts. */
    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collectTexts(row(list, position), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A TextView counts even when empty, and a group that is not VISIBLE hides its whole
        // subtree. isShown cannot be used here because the row has no parent.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static TextView praiseOf(ListView list, int position) {
        return row(list, position).findViewById(R.id.tv_praise);
    }

    /** Adds messages the user posted a day ago to the stand-in's seed; it has no endpoint to post one. */
    @SuppressWarnings("unchecked")
    private void post(String userNo, String type, String productNo, int count) throws Exception {
        // The backend's private seed field and its messages list are reached by reflection. The
        // list is changed in place, so the running backend serves the new messages.
        Field seedField = backend.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(backend);
        Field messagesField = seed.getClass().getDeclaredField("messages");
        messagesField.setAccessible(true);
        List<Object> messages = (List<Object>) messagesField.get(seed);
        Gson gson = new Gson();
        for (int i = 0; i < count; i++) {
            // Each message is built as a map and converted through JSON into the seed's own
            // message class, taken from the list's first element, so the list must not be empty.
            // Ids continue from the list size: with five messages already present, the loop adds
            // T5, then T6, and so on.
            String json = gson.toJson(Map.of("id", "T" + messages.size(), "userNo", userNo, "content", "新动态",
                    "productType", type, "productNo", productNo, "daysAgo", 1, "likes", new HashSet<>()));
            messages.add(gson.fromJson(json, messages.get(0).getClass()));
        }
    }
}
