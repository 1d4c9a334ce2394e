/*
 * Tests WebActivity's page loading and bridge handlers. Each call to onMessage on the
 * BridgeWebView passes a handler name, a JSON payload and a callback id, and the activity's answer
 * is read back from the shadow's last loaded URL. Every call uses a fresh callback id, so a wait
 * on that id finds the answer to that call rather than an earlier one. Network state, sign-in and
 * token expiry are set up before the page is opened or messaged, because the activity reads them
 * as it handles each step.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.jcgroup.jsbridgelib.BridgeWebView;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.portfolio.PortfolioDetailActivity;
import com.rd.yibao.server.ErrorCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The H5 page container and its bridge. No web engine runs here: the bridge stand-in hands a page's
 * message to the registered handler, and the answers show as the page's last loaded javascript.
 */
public class WebTest extends AppTestBase {

    /**
     * The https scheme matters for the mixed-content test. The same string is also expected back
     * as the close result's url extra.
     */
    private static final String PAGE = "https://m.app.example/combination/search";

    /**
     * A null url leaves the url extra out entirely, which is the case the first test covers.
     */
    private static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static BridgeWebView page(Activity web) {
        return web.findViewById(R.id.webView);
    }

    private static String lastToPage(Activity web) {
        // Returns null until anything has been loaded into the view.
        return shadowOf(page(web)).getLastLoadedUrl();
    }

    @Test
    public void withoutUrlItSaysNotSupportedAndCloses() {
        WebActivity web = open(null);
        assertEquals("当前版本暂不支持，请升级到最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpResource() {
        WebActivity web = open(PAGE);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page(web).getSettings().getMixedContentMode());
    }

    @Test
    public void offlineShowsRetryThatLoadsThePage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected wifi network makes the page open offline, so no URL is loaded.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WebActivity web = open(PAGE);
        View root = web.getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("加载失败，请检查网络"));
        assertEquals(null, lastToPage(web));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, retry loads PAGE and shows the web view.
        root.findViewById(R.id.bt_loading_action).performClick();
        assertEquals(PAGE, lastToPage(web));
        assertTrue(page(web).isShown());
    }

    @Test
    public void ajaxGoesToTheServerAndAnExpiredTokenIsRefreshed() throws Exception {
        signIn("13800000001", "abc12345");
        WebActivity web = open(PAGE);
        String ajax = "{\"url\":\"/services/product/public/detail\",\"data\":{\"fundCode\":\"110022\"}}";
        // The callback id comes back in the answer, so the wait ends on the reply to this very
        // call.
        page(web).onMessage("ajax", ajax, "cb_1");
        waitFor(() -> lastToPage(web).contains("cb_1"));
        assertTrue(lastToPage(web).contains("易方达消费行业股票"));

        String token = UserConfig.getInstance().getAccessToken();
        // After the tokens expire, the same call answers the page with the auth error code. The
        // wait then passes only once a new, non-null token has been stored.
        backend.expireAccessTokens();
        page(web).onMessage("ajax", ajax, "cb_2");
        waitFor(() -> lastToPage(web).contains("cb_2"));
        assertTrue(lastToPage(web).contains(ErrorCode.ERROR_CODE_AUTH));
        waitFor(() -> !token.equals(UserConfig.getInstance().getAccessToken())
                && UserConfig.getInstance().getAccessToken() != null);
    }

    @Test
    public void headerConnectsThePageWhichThenTakesBackAndMenu() throws Exception {
        WebActivity web = open(PAGE);
        // Before any header message, back finishes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        WebActivity connected = open(PAGE);
        // The header payload sets the title and the menu text.
        page(connected).onMessage("header", "{\"title\":\"组合搜索\",\"menu\":\"完成\",\"menuStatus\":2}", "cb_h");
        waitFor(() -> "完成".equals(((TextView) connected.findViewById(R.id.action_bar_menu)).getText().toString()));
        assertTrue(visibleTexts(connected.getWindow().getDecorView()).contains("组合搜索"));

        // Once connected, back is sent to the page as an event instead of finishing. The name is
        // escaped inside the script string, which is why the expected text has backslashes.
        connected.onBackPressed();
        assertFalse(connected.isFinishing());
        assertTrue(lastToPage(connected).contains("\\\"back\\\""));
        connected.findViewById(R.id.action_bar_menu).performClick();
        assertTrue(lastToPage(connected).contains("\\\"menu\\\""));

        // The close message finishes the activity with RESULT_OK and the page's url as an extra.
        page(connected).onMessage("close", "{\"result\":1}", "cb_c");
        waitFor(connected::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connected).getResultCode());
        assertEquals(PAGE, shadowOf(connected).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void paramAnswersTheFundsOfThePortfolioBeingAdjusted() throws Exception {
        signIn("13800000003", "abc12345");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PortfolioDetailActivity.class)
                .putExtra("code_num", "S0001");
        // The detail screen opens for portfolio S0001. Its adjust-positions view shows only after
        // the screen loads, and clicking it starts WebActivity.
        ActivityController<PortfolioDetailActivity> controller = Robolectric.buildActivity(PortfolioDetailActivity.class, detail).setup();
        View retune = controller.get().findViewById(R.id.combination_intro_retune_positions);
        waitFor(retune::isShown);
        retune.performClick();
        Intent toWeb = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        WebActivity web = Robolectric.buildActivity(WebActivity.class, toWeb).setup().get();
        // The param message carries no payload. Its answer holds the public fund list, whose
        // entries carry fund codes.
        page(web).onMessage("param", "", "cb_p");
        waitFor(() -> lastToPage(web).contains("cb_p"));
        assertTrue(lastToPage(web), lastToPage(web).contains("publicList"));
        assertNotEquals(-1, lastToPage(web).indexOf("fundCode"));
    }
}
