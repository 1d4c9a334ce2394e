/*
 * Drives the Mine tab and the screens it leads to under Robolectric against the backend from
 * AppTestBase: profile info and editing, avatar crop, permissions, settings, follows and the
 * user's own portfolios. signIn is called first wherever a user is needed. No screen is started by
 * the system. started reads the next intent a screen recorded and checks its target and request
 * code. open builds the target from that intent, and handBack passes the finished screen's result
 * code and data back to the opener, imitating the round trip. Permission answers are delivered by
 * calling onRequestPermissionsResult directly, after a grant through the shadow application where
 * the granted state must hold.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jcgroup.jsbridgelib.BridgeWebView;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.LoginActivity;
import com.rd.yibao.card.MyCardActivity;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.fund.FundDetailActivity;
import com.rd.yibao.mine.AboutActivity;
import com.rd.yibao.mine.AgreementActivity;
import com.rd.yibao.mine.EditNicknameActivity;
import com.rd.yibao.mine.EditProfileActivity;
import com.rd.yibao.mine.EditSignActivity;
import com.rd.yibao.mine.InfoActivity;
import com.rd.yibao.mine.MineFragment;
import com.rd.yibao.mine.PasswordManageActivity;
import com.rd.yibao.mine.PortfolioActivity;
import com.rd.yibao.mine.RegardActivity;
import com.rd.yibao.mine.SettingActivity;
import com.rd.yibao.portfolio.PortfolioDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The Mine tab and the screens it reaches, driven as a user does against the backend stand-in.
 */
public class MineTest extends AppTestBase {

    /**
     * Holds one result for one refused permission, matching the single-name arrays passed with it.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /** The screen the activity started last, and its request code. */
    private static Intent started(Activity from, Class<?> expected, int requestCode) {
        // Consumes the oldest recorded start, so calls must follow clicks in order. The assertions
        // fail if the class or request code differ, and the dereference fails if nothing was
        // started.
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a screen's result back to the one that opened it, as the system does. */
    private static void handBack(Activity from, Intent request, Activity finished) {
        // The result code and data are read from the finished screen, so it must have set its
        // result first. The tests wait for isFinishing before calling this. Delivery goes to the
        // opener's onActivityResult under the request's code.
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void mineTabShowsTheUserAndAsksForLoginFirst() throws Exception {
        // The controller is kept so the activity can be paused and resumed after signing in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.main_tab_mine);
        // Idling the main looper lets the tab's fragment transaction run before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View mine = null;
        // Only a MineFragment's view is taken. If none is attached, mine stays null and the next
        // line throws.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        assertTrue(mine.findViewById(R.id.tv_unlogin).isShown());
        assertFalse(mine.findViewById(R.id.tv_user_nickname).isShown());
        int[] rows = {R.id.rl_settings, R.id.rl_risk, R.id.rl_regard, R.id.rl_my_portfolio, R.id.rl_bank, R.id.rl_user};
        // Logged out, every row, even the settings row, leads to login under REQUEST_LOGIN.
        for (int row : rows) {
            mine.findViewById(row).performClick();
            started(main, LoginActivity.class, Common.REQUEST_LOGIN);
        }

        signIn("13800000001", "abc12345");
        // The broadcast tells the app the login state changed, and idling delivers it. Pause and
        // resume then let the tab read the user again on resume.
        main.sendBroadcast(new Intent(Common.ACTION_CHANGE_LOGIN_STATUS));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        // The user row now shows exactly the nickname and then the sign, and nothing else.
        assertEquals(Arrays.asList("易小宝", "长期投资，稳健为先"), visibleTexts(mine.findViewById(R.id.rl_user)));

        int[] targets = {R.id.rl_settings, R.id.rl_regard, R.id.rl_my_portfolio, R.id.rl_user, R.id.rl_bank};
        Class<?>[] screens = {SettingActivity.class, RegardActivity.class, PortfolioActivity.class, InfoActivity.class, MyCardActivity.class};
        int[] codes = {Common.REQUEST_SETTING, Common.REQUEST_REGARD, Common.REQUEST_PORTFOLIO, Common.REQUEST_INFO, Common.REQUEST_MY_CARD};
        // The three arrays are parallel: index i pairs a row with the screen and request code it
        // must open.
        for (int i = 0; i < targets.length; i++) {
            mine.findViewById(targets[i]).performClick();
            started(main, screens[i], codes[i]);
        }
        mine.findViewById(R.id.rl_risk).performClick();
        // The risk row opens a web page whose query carries the user's risk tolerance level.
        assertEquals("https://m.fundapp.example/mine/evalres?investRiskTolerance=1",
                started(main, WebActivity.class, Common.REQUEST_WEB).getStringExtra("url"));
    }

    @Test
    public void nicknameAndSignAreSavedAndShownOnReturn() throws Exception {
        signIn("13800000001", "abc12345");
        InfoActivity info = open(InfoActivity.class, null);
        assertEquals("易小宝", text(info, R.id.tv_nickname));

        click(info, R.id.rl_nickname);
        Intent request = started(info, EditNicknameActivity.class, Common.REQUEST_EDIT_NICKNAME);
        EditNicknameActivity nick = open(EditNicknameActivity.class, request);
        EditText edit = nick.findViewById(R.id.et_edit);
        edit.setText("  ");
        // Text of only spaces leaves the save action disabled.
        assertFalse(nick.findViewById(R.id.action_bar_menu).isEnabled());
        edit.setText("理财新星");
        click(nick, R.id.action_bar_menu);
        // Saving goes through the backend, and the screen finishes only after that. Its result is
        // read once it is finishing.
        waitFor(nick::isFinishing);
        handBack(info, request, nick);
        assertEquals("理财新星", text(info, R.id.tv_nickname));

        click(info, R.id.rl_sign);
        request = started(info, EditSignActivity.class, Common.REQUEST_EDIT_SIGN);
        EditSignActivity sign = open(EditSignActivity.class, request);
        ((EditText) sign.findViewById(R.id.et_edit)).setText("");
        click(sign, R.id.action_bar_menu);
        waitFor(sign::isFinishing);
        handBack(info, request, sign);
        assertEquals("", text(info, R.id.tv_sign));

        // The stand-in kept both: a fresh login reads them back.
        UserConfig.getInstance().removeLoginInfo();
        signIn("13800000001", "abc12345");
        assertEquals("理财新星", UserConfig.getInstance().getNickname());
        assertEquals("", UserConfig.getInstance().getSign());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryIsCroppedUploadedAndRefreshed() throws Exception {
        signIn("13800000001", "abc12345");
        InfoActivity info = open(InfoActivity.class, null);
        click(info, R.id.rl_profile);
        // Item 0 of the profile menu is the gallery, which is started for result under request
        // code 401.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(401, pick.requestCode);
        // A 300 by 200 PNG is written to the cache directory, and its file URI is returned as the
        // picked data.
        File photo = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The storage permission is asked first; refused, a tip leads to the app's details page.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Storage permission uses request code 100. The denial shows a tip whose confirm must open
        // the app's details page.
        info.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, DENIED);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.permission_tip_storage), ((TextView) tip.findViewById(R.id.tv_tip_message)).getText().toString());
        confirmOpensAppDetails(info, tip);

        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent request = started(info, EditProfileActivity.class, Common.REQUEST_EDIT_PROFILE);
        // Once storage is granted, the picked image goes to the crop screen with a circular crop.
        assertEquals("circle", request.getStringExtra("crop_type"));
        EditProfileActivity crop = open(EditProfileActivity.class, request);
        click(crop, R.id.action_bar_menu);
        waitFor(crop::isFinishing);
        String path = shadowOf(crop).getResultIntent().getStringExtra("image_path");
        // The crop screen uploads the image and returns the stored path, which lies under the
        // user's upload folder.
        assertTrue(path.startsWith("/upload/U1001/"));

        // Back on the info screen, the user fetched again from the stand-in carries the new path.
        UserConfig.getInstance().setHeadImageUrl("/avatar/u1001.png");
        handBack(info, request, crop);
        waitFor(() -> path.equals(UserConfig.getInstance().getHeadImageUrl()));
    }

    @Test
    public void refusedCameraAndCallPermissionsShowTips() throws Exception {
        signIn("13800000001", "abc12345");
        // External storage is marked mounted before choosing the camera, whose output file the
        // capture intent names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InfoActivity info = open(InfoActivity.class, null);
        click(info, R.id.rl_profile);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Camera permission uses request code 200. The denial shows the camera tip.
        info.onRequestPermissionsResult(200, new String[] {Manifest.permission.CAMERA}, DENIED);
        assertEquals(info.getString(R.string.permission_tip_camer),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)).getText().toString());
        // Granted, the photo taken goes to the crop screen.
        info.onRequestPermissionsResult(200, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        // Once granted, the camera is started for result under 402, with EXTRA_OUTPUT naming where
        // the photo is written.
        assertEquals(402, capture.requestCode);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Result data is null, because the photo is at the EXTRA_OUTPUT location. The crop screen
        // receives that path.
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), started(info, EditProfileActivity.class, Common.REQUEST_EDIT_PROFILE).getStringExtra("image_path"));

        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.rl_call);
        // The call dialog's positive button asks for CALL_PHONE, not yet granted in this test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        settings.onRequestPermissionsResult(100, new String[] {Manifest.permission.CALL_PHONE}, DENIED);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(settings.getString(R.string.err_phone_call_denial),
                ((TextView) tip.findViewById(R.id.tv_tip_message)).getText().toString());
        // After a first refusal the tip's cancel only closes it.
        tip.findViewById(R.id.bt_cancel).performClick();
        assertFalse(tip.isShowing());
        settings.onRequestPermissionsResult(100, new String[] {Manifest.permission.CALL_PHONE}, DENIED);
        // A second refusal shows the tip again, and its confirm leads to the app's details page.
        confirmOpensAppDetails(settings, ShadowDialog.getLatestDialog());
    }

    /**
     * Taps a permission tip's confirm on a current system: its settings app shows an app's details
     * page and has no ManageApplications component, and starting an intent no activity answers throws.
     */
    private static void confirmOpensAppDetails(Activity a, Dialog tip) {
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        // The settings activity and its intent filter are registered so the details intent
        // resolves.
        pm.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        pm.addIntentFilterForActivity(details, filter);
        // With activity checking on, starting an intent that nothing answers throws. The tip's
        // confirm must therefore send something that resolves.
        shadowOf(a.getApplication()).checkActivities(true);
        tip.findViewById(R.id.bt_comfirm).performClick();
        // Checking is switched off again so later starts in the test are recorded without being
        // resolved.
        shadowOf(a.getApplication()).checkActivities(false);
        assertFalse(tip.isShowing());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The data is the package scheme followed by the application id.
        assertEquals("package:com.rd.yibao.activity", opened.getDataString());
    }

    @Test
    public void settingsReachTheirPagesAndCallService() throws Exception {
        signIn("13800000001", "abc12345");
        MainActivity main = open(MainActivity.class, null);
        // The service phone comes from the backend into AppSettings. Waiting for it ensures the
        // settings screen reads the loaded number.
        waitFor(() -> "400-000-0000".equals(AppSettings.getInstance().getServicePhone()));
        click(main, R.id.main_tab_mine);
        click(main, R.id.rl_settings);
        Intent fromMain = started(main, SettingActivity.class, Common.REQUEST_SETTING);
        SettingActivity settings = open(SettingActivity.class, fromMain);
        assertEquals("400-000-0000", text(settings, R.id.tv_phone_number));

        click(settings, R.id.rl_password_manager);
        PasswordManageActivity passwords = open(PasswordManageActivity.class, started(settings, PasswordManageActivity.class, Common.REQUEST_PASSWORD_MANAGE));
        click(passwords, R.id.rl_reset_login);
        // Only the class name's ending is compared for these password screens.
        assertTrue(shadowOf(passwords).getNextStartedActivity().getComponent().getClassName().endsWith(".DirectResetLoginPwdActivity"));
        click(passwords, R.id.rl_modify_trade);
        assertTrue(shadowOf(passwords).getNextStartedActivity().getComponent().getClassName().endsWith(".ModifyTradePasswordActivity"));
        click(passwords, R.id.rl_reset_trade);
        assertTrue(shadowOf(passwords).getNextStartedActivity().getComponent().getClassName().endsWith(".ResetTradePasswordActivity"));

        click(settings, R.id.rl_help_center);
        // Help and feedback open web pages, checked only by their url extra.
        assertEquals("https://m.finance.example/help", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        click(settings, R.id.rl_feed_back);
        assertEquals("https://m.finance.example/feedback", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        click(settings, R.id.rl_agreement);
        AgreementActivity agreements = open(AgreementActivity.class, started(settings, AgreementActivity.class, Common.REQUEST_AGREEMENT));
        ListView list = agreements.findViewById(R.id.lv_agreement);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(visibleTexts(list).contains("《免责声明》"));
        // Position 1 in the list of two agreements opens the disclaimer page, named in the URL's
        // fragment.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(shadowOf(agreements).getNextStartedActivity().getStringExtra("url").endsWith("#!/Protocol/EASYBAO_DISCLAIMER_ANNOUNCE"));

        click(settings, R.id.rl_about);
        AboutActivity about = open(AboutActivity.class, started(settings, AboutActivity.class, Common.REQUEST_ABOUT));
        waitFor(() -> text(about, R.id.tv_about).startsWith("易宝理财是"));
        // The version line includes the app's version name.
        assertTrue(text(about, R.id.tv_about_version).contains("2.3.2"));

        click(settings, R.id.rl_call);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(call.getWindow().getDecorView()).contains("400-000-0000"));
        // With the permission already granted, the positive button places the call at once, using
        // ACTION_CALL and a tel URI of the service phone.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.btn_positive).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void followsListFollowUnfollowAndOpenTheirItems() throws Exception {
        signIn("13800000001", "abc12345");
        RegardActivity regard = open(RegardActivity.class, null);
        ListView users = regard.findViewById(R.id.lv_usr);
        // All three counts and the single follower row must have loaded before the row is read.
        waitFor(() -> "1".equals(text(regard, R.id.tv_fund_num)) && "1".equals(text(regard, R.id.tv_portfolio_num))
                && users.getChildCount() == 1);
        assertEquals("1", text(regard, R.id.tv_usr_num));
        // A follower who follows back shows the mutual label instead of a follow button.
        assertEquals(Arrays.asList("组合达人", "互相关注"), visibleTexts(users.getChildAt(0)));

        // Unfollowing a follower who follows back leaves a "follow" button; following again from
        // the user's card (a row opens it) makes it mutual again.
        users.getChildAt(0).findViewById(R.id.btn_regard).performClick();
        // Unfollowing drops the user count to 0, and the same row's button becomes a follow
        // button.
        waitFor(() -> "0".equals(text(regard, R.id.tv_usr_num)));
        assertEquals("+ 关注", ((TextView) users.getChildAt(0).findViewById(R.id.btn_regard)).getText().toString());
        // Tapping a row opens the user card inside the same screen.
        users.performItemClick(users.getChildAt(0), 0, 0);
        View card = regard.findViewById(R.id.usercard_dialog);
        waitFor(card::isShown);
        assertTrue(visibleTexts(card).contains("组合达人"));
        card.findViewById(R.id.btn_regard).performClick();
        // Following again from the card brings the count back to 1. The card and the list row both
        // return to the mutual label.
        waitFor(() -> "1".equals(text(regard, R.id.tv_usr_num)));
        assertEquals("互相关注", ((TextView) card.findViewById(R.id.btn_regard)).getText().toString());
        assertEquals("互相关注", ((TextView) users.getChildAt(0).findViewById(R.id.btn_regard)).getText().toString());

        click(regard, R.id.rl_portfolio);
        ListView portfolios = regard.findViewById(R.id.lv_portfolio);
        assertTrue(portfolios.isShown());
        // The portfolio tab loads its list when shown.
        waitFor(() -> portfolios.getChildCount() == 1);
        assertTrue(visibleTexts(portfolios).contains("稳健股债平衡"));
        portfolios.getChildAt(0).findViewById(R.id.btn_regard).performClick();
        waitFor(() -> "0".equals(text(regard, R.id.tv_portfolio_num)));
        assertEquals("+ 关注", ((TextView) portfolios.getChildAt(0).findViewById(R.id.btn_regard)).getText().toString());
        portfolios.performItemClick(portfolios.getChildAt(0), 0, 0);
        // Tapping the row opens that portfolio's detail under REQUEST_PORTFOLIO_DETAIL.
        assertEquals("S0001", started(regard, PortfolioDetailActivity.class, Common.REQUEST_PORTFOLIO_DETAIL).getStringExtra("code_num"));
        // The creator's name opens the card too; unfollowing there empties the users tab.
        card.findViewById(R.id.img_close).performClick();
        // The card is closed first so that waiting for isShown proves that tapping the creator's
        // name reopened it.
        portfolios.getChildAt(0).findViewById(R.id.tv_nickname).performClick();
        waitFor(card::isShown);
        card.findViewById(R.id.btn_regard).performClick();
        // Unfollowing here turns the card's button back to a follow button.
        waitFor(() -> "+ 关注".equals(((TextView) card.findViewById(R.id.btn_regard)).getText().toString()));

        click(regard, R.id.rl_fund);
        ListView funds = regard.findViewById(R.id.lv_fund);
        waitFor(() -> funds.getChildCount() == 1);
        funds.performItemClick(funds.getChildAt(0), 0, 0);
        assertEquals("110022", started(regard, FundDetailActivity.class, Common.REQUEST_FUND_DETAIL).getStringExtra("code_num"));
        funds.getChildAt(0).findViewById(R.id.btn_regard).performClick();
        // Unfollowing the only fund drops its count to 0.
        waitFor(() -> "0".equals(text(regard, R.id.tv_fund_num)));

        // Reloaded, the emptied tab shows its notice; so does the first tab of a fresh screen.
        ((XRefreshView) regard.findViewById(R.id.rv_refreshView)).startRefresh();
        // After a reload the fund list is empty, and the notice for no followed funds is shown.
        waitFor(() -> funds.getAdapter().getCount() == 0);
        assertEquals("您还没有关注任何基金", text(regard, R.id.tv_bg_notice));
        RegardActivity again = open(RegardActivity.class, null);
        // A fresh screen starts on the users tab, which is empty after the unfollow from the card,
        // and shows its own notice.
        waitFor(() -> again.findViewById(R.id.rv_refreshView).isShown());
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_usr)).getAdapter().getCount());
        assertTrue(visibleTexts(again.getWindow().getDecorView()).contains("您还没有关注任何人"));
    }

    @Test
    public void followedPortfolioShowsItsCreatorOnceTheCreatorHasANickname() throws Exception {
        // Creator 13800000003 starts with an empty nickname, so the portfolio row hides its
        // creator line.
        backend.setNickname("13800000003", "");
        signIn("13800000001", "abc12345");
        RegardActivity regard = open(RegardActivity.class, null);
        waitFor(() -> "1".equals(text(regard, R.id.tv_portfolio_num)));
        click(regard, R.id.rl_portfolio);
        ListView portfolios = regard.findViewById(R.id.lv_portfolio);
        waitFor(() -> portfolios.getChildCount() == 1);
        assertFalse(portfolios.getChildAt(0).findViewById(R.id.tv_nickname).isShown());

        // Refreshed, the row's reused view shows the name the creator has set since.
        backend.setNickname("13800000003", "理财达人");
        ((XRefreshView) regard.findViewById(R.id.rv_refreshView)).startRefresh();
        // After the refresh the reused row view must show the creator line again, with a "by."
        // prefix before the name.
        waitFor(() -> "by.理财达人".equals(((TextView) portfolios.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString()));
        assertTrue(portfolios.getChildAt(0).findViewById(R.id.tv_nickname).isShown());
    }

    @Test
    public void myPortfoliosListAtMostSixAndRefuseASeventh() throws Exception {
        signIn("13800000002", "abc12345");
        // User 13800000002 has no portfolios. The empty background is shown, and the create action
        // is hidden.
        PortfolioActivity empty = open(PortfolioActivity.class, null);
        waitFor(() -> empty.findViewById(R.id.rl_my_portfolio_bg).isShown());
        assertFalse(empty.findViewById(R.id.action_bar_menu).isShown());
        UserConfig.getInstance().removeLoginInfo();

        signIn("13800000003", "abc12345");
        PortfolioActivity mine = open(PortfolioActivity.class, null);
        // The title shows the count and the limit: 2 of 6 for this user.
        waitFor(() -> "我的组合(2/6)".equals(text(mine, R.id.actionbar_title)));
        click(mine, R.id.action_bar_menu);
        Intent request = started(mine, WebActivity.class, Common.REQUEST_WEB);
        assertEquals("https://m.finance-app.example/combination/search", request.getStringExtra("url"));

        // The page builds five more portfolios, then closes; the list reloads and shows six of them.
        WebActivity page = open(WebActivity.class, request);
        for (int i = 1; i <= 5; i++) {
            // The backend gains five portfolios while the page is open, which brings the user to 7
            // in all.
            backend.createPortfolio("U1003", "组合" + i);
        }
        ((BridgeWebView) page.findViewById(R.id.webView)).onMessage("close", "{\"result\":1}", "c1");
        waitFor(page::isFinishing);
        handBack(mine, request, page);
        ListView list = mine.findViewById(R.id.lv_portfolio);
        waitFor(() -> "我的组合(6/6)".equals(text(mine, R.id.actionbar_title)));
        // The list holds exactly 6 rows.
        assertEquals(6, list.getAdapter().getCount());

        click(mine, R.id.action_bar_menu);
        // At the limit, the create action only shows a toast and starts nothing.
        assertEquals("最多只能创建6个组合", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mine).getNextStartedActivityForResult());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first row is S0001, which opens its detail under REQUEST_PORTFOLIO_DETAIL.
        assertEquals("S0001", started(mine, PortfolioDetailActivity.class, Common.REQUEST_PORTFOLIO_DETAIL).getStringExtra("code_num"));
    }
}
