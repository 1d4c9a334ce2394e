/*
 * Exercises the sign-in screens end to end. Each test builds activities with Robolectric, types
 * into their fields, clicks their buttons and then waits on toasts, finishing states or stored
 * session data while the app talks to FundBackend. SMS codes are read back from the backend by
 * phone and purpose, and tokens or passwords are changed on the backend to force the expiry and
 * refusal paths. Where one screen starts another, next builds the started screen from the recorded
 * intent and receiveResult carries its result back by hand, so the screens run in the order the
 * app opens them.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.auth.LoginActivity;
import com.rd.yibao.auth.RegisterActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.mine.PasswordManageActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.info.AuthInfo;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.utils.HttpUtil;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Log in (SMS and password), register, login passwords, log out, token expiry and push
 * registration, driven through the screens against the backend stand-in.
 */
public class AuthTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only the latest toast is polled, so if an identical toast is still the latest one from
     * earlier in the test, the wait ends at once.
     */
    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the screen the given one opened, as the program joins them. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next recorded launch from the opener and checks that it targets the
        // expected class. It then builds and fully sets up that class with the very same intent,
        // so the extras reach it as the app sent them.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Main on its Mine tab, once every request its tabs sent has been answered and handled, so
     * that no late reply (a refresh after an expiry, say) lands in a later step.
     */
    private ActivityController<MainActivity> mainOnMineTab() throws Exception {
        // setup runs the activity through create, start and resume, so its tabs send their first
        // requests here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.main_tab_mine);
        // The app's shared AsyncHttpClient sits in a static field of HttpUtil, read by reflection
        // with a null receiver. Its thread pool shows when every request sent so far has finished.
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        // One more idle runs the callbacks that the last finished requests posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void smsLoginChecksNumberAndCodeThenRefreshesTabs() throws Exception {
        ActivityController<MainActivity> mainScreen = mainOnMineTab();
        MainActivity main = mainScreen.get();
        // While logged out, the Mine tab shows its not-logged-in view.
        assertTrue(main.findViewById(R.id.tv_unlogin).isShown());
        // Main is paused while the login screen runs; the resume further down is what makes it
        // show the new login.
        mainScreen.pause();
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        // The second rule link opens WebActivity on the disclaimer page.
        click(fast, R.id.login_rule_2);
        Intent web = shadowOf(fast).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("EASYBAO_DISCLAIMER_ANNOUNCE"));

        // A number the backend does not know is refused at the code request with the unregister
        // toast.
        type(fast, R.id.phone_num_value, "13900000009");
        click(fast, R.id.login_get_code);
        waitToast(fast.getString(R.string.unregister));

        type(fast, R.id.phone_num_value, "13800000001");
        click(fast, R.id.login_get_code);
        waitToast(fast.getString(R.string.sms_code_sent));
        // Once a code has been sent, the get-code button stays disabled.
        assertFalse(fast.findViewById(R.id.login_get_code).isEnabled());
        CheckBox agree = fast.findViewById(R.id.checkbox_fast_login);
        // With the agreement unticked, a valid code still leaves the login button disabled;
        // ticking the agreement enables it.
        agree.setChecked(false);
        type(fast, R.id.login_code_value, backend.smsCode("13800000001", "LOGIN"));
        assertFalse(fast.findViewById(R.id.login_button).isEnabled());
        agree.setChecked(true);
        assertTrue(fast.findViewById(R.id.login_button).isEnabled());
        click(fast, R.id.login_button);
        waitFor(fast::isFinishing);

        // The login screen ends with RESULT_FINISH_AUTH, and the SMS account's user number is
        // stored.
        assertEquals(Common.RESULT_FINISH_AUTH, shadowOf(fast).getResultCode());
        assertEquals("U1001", UserConfig.getInstance().getUserNo());
        mainScreen.resume();
        // Back on the Mine tab, the nickname view now shows along with the account's nickname
        // text.
        assertTrue(main.findViewById(R.id.tv_user_nickname).isShown());
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("易小宝"));
        // The push stand-in has no registration id, so none is bound.
        assertNull(backend.deviceToken("13800000001"));
    }

    @Test
    public void passwordLoginRefusesMalformedAndWrongPasswordsAndRegistersPush() throws Exception {
        // The registration id is set before logging in, so the app has one to send to the backend
        // once the login succeeds.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setRegistrationId("dev-42");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_num_value, "13800000002");
        // A password containing a space is refused with the password_wrong toast.
        type(login, R.id.login_code_value, "ab c");
        click(login, R.id.login_button);
        waitToast(login.getString(R.string.password_wrong));

        // A well-formed but wrong password is refused by the backend, whose message appears as the
        // toast, and no login is stored.
        type(login, R.id.login_code_value, "abc99999");
        click(login, R.id.login_button);
        waitToast("手机号或密码错误");
        assertFalse(UserConfig.getInstance().isLogin());

        type(login, R.id.login_code_value, "abc12345");
        click(login, R.id.login_button);
        waitFor(login::isFinishing);
        assertEquals(Common.RESULT_FINISH_AUTH, shadowOf(login).getResultCode());
        assertEquals("U1002", UserConfig.getInstance().getUserNo());
        // The device token is bound after the login screen finishes, so it is polled for rather
        // than asserted at once.
        waitFor(() -> "dev-42".equals(backend.deviceToken("13800000002")));
    }

    @Test
    public void registerRefusesKnownNumberThenLogsIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An already registered number is refused when the code is requested.
        type(reg, R.id.phone_num_value, "13800000001");
        click(reg, R.id.regist_get_code);
        waitToast("该手机号已注册");

        type(reg, R.id.phone_num_value, "13900000001");
        type(reg, R.id.password_value, "pass1234");
        click(reg, R.id.regist_get_code);
        waitToast(reg.getString(R.string.sms_code_sent));
        // The backend keeps codes per phone and purpose, and REG is the registration purpose.
        type(reg, R.id.regist_code_value, backend.smsCode("13900000001", "REG"));
        ((CheckBox) reg.findViewById(R.id.checkbox_regist)).setChecked(true);
        click(reg, R.id.regist_button);
        waitFor(reg::isFinishing);

        // A successful registration finishes the screen, shows regist_success and leaves the new
        // number stored as the logged-in mobile.
        assertEquals(reg.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Common.RESULT_FINISH_AUTH, shadowOf(reg).getResultCode());
        assertEquals("13900000001", UserConfig.getInstance().getMobileNo());
    }

    @Test
    public void forgottenPasswordIsResetAndPhoneRefilled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_login_password_button);
        Activity forgot = next(login, com.rd.yibao.password.login.ForgotLoginPasswordActivity.class);
        type(forgot, R.id.phone_num_value, "13800000003");
        click(forgot, R.id.forget_password_get_code);
        waitToast(forgot.getString(R.string.sms_code_sent));
        // The forgotten-password flow reads the code issued under FORGET_LOGIN_PWD.
        type(forgot, R.id.forget_password_code_value, backend.smsCode("13800000003", "FORGET_LOGIN_PWD"));
        click(forgot, R.id.forget_password_button);
        // peek leaves the launch recorded, so the next call below can still consume it.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);

        Activity reset = next(forgot, com.rd.yibao.password.login.ResetLoginPasswordActivity.class);
        // the eye's second tap shows the password in a field that still takes text
        click(reset, R.id.img_pwd_eye);
        click(reset, R.id.img_pwd_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) reset.findViewById(R.id.new_pwd)).getInputType());
        type(reset, R.id.new_pwd, "newpass99");
        click(reset, R.id.confirm_reset);
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_login_pwd_success), ShadowToast.getTextOfLatestToast());
        // Results are carried back up by hand, innermost first. The reset screen's result finishes
        // the forgot screen, and the forgot screen's result leaves login open with the phone
        // number filled back in.
        shadowOf(forgot).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(forgot.isFinishing());
        shadowOf(login).receiveResult(forgot.getIntent(), shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());

        assertFalse(login.isFinishing());
        assertEquals("13800000003", ((EditText) login.findViewById(R.id.phone_num_value)).getText().toString());
        // Both sign-ins go straight to the backend, which shows the old password was replaced and
        // not merely that the screens finished.
        assertFalse(signIn("13800000003", "abc12345").isSuccess());
        assertTrue(signIn("13800000003", "newpass99").isSuccess());
    }

    @Test
    public void loggedInResetReturnsToPasswordManagement() throws Exception {
        signIn("13800000001", "abc12345");
        PasswordManageActivity manage = Robolectric.buildActivity(PasswordManageActivity.class).setup().get();
        // With a login password already set, this row opens the direct reset screen. No phone is
        // typed there: the code goes to the logged-in number.
        click(manage, R.id.rl_reset_login);
        Activity reset = next(manage, com.rd.yibao.password.login.DirectResetLoginPwdActivity.class);
        click(reset, R.id.reset_login_get_code);
        waitToast(reset.getString(R.string.sms_code_sent));
        type(reset, R.id.reset_login_code, backend.smsCode("13800000001", "FORGET_LOGIN_PWD"));
        type(reset, R.id.reset_login_new_pwd, "fresh2024");
        click(reset, R.id.confirm_reset);
        waitFor(reset::isFinishing);

        // This reset returns RESULT_BACK_TO_PASSWORD_MANAGE, and with that result the management
        // screen stays open instead of finishing.
        assertEquals(Common.RESULT_BACK_TO_PASSWORD_MANAGE, shadowOf(reset).getResultCode());
        shadowOf(manage).receiveResult(reset.getIntent(), Common.RESULT_BACK_TO_PASSWORD_MANAGE, shadowOf(reset).getResultIntent());
        assertFalse(manage.isFinishing());
        assertTrue(signIn("13800000001", "fresh2024").isSuccess());
    }

    @Test
    public void userWithoutLoginPasswordSetsOne() throws Exception {
        // an account without a login password logs in by SMS
        backend.dropLoginPassword("13800000002");
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        type(fast, R.id.phone_num_value, "13800000002");
        click(fast, R.id.login_get_code);
        waitToast(fast.getString(R.string.sms_code_sent));
        type(fast, R.id.login_code_value, backend.smsCode("13800000002", "LOGIN"));
        click(fast, R.id.login_button);
        waitFor(fast::isFinishing);
        PasswordManageActivity manage = Robolectric.buildActivity(PasswordManageActivity.class).setup().get();
        // For an account without a login password, the same row opens SetLoginPasswordActivity
        // instead of the reset screen.
        click(manage, R.id.rl_reset_login);
        Activity set = next(manage, com.rd.yibao.password.login.SetLoginPasswordActivity.class);
        type(set, R.id.et_login_password, "mine2024");
        click(set, R.id.bt_set_login_password);
        waitFor(set::isFinishing);

        assertEquals(Common.RESULT_BACK_TO_PASSWORD_MANAGE, shadowOf(set).getResultCode());
        // Setting the password also updates the flag in the stored user info.
        assertTrue(UserConfig.getInstance().getUserInfo().isSetLoginPassword());
        assertTrue(signIn("13800000002", "mine2024").isSuccess());
    }

    @Test
    public void logoutFromSettingsClearsLoginAndMineTab() throws Exception {
        signIn("13800000001", "abc12345");
        // Kept so it can be put back after logout.
        String access = UserConfig.getInstance().getAccessToken();
        ActivityController<MainActivity> mainScreen = mainOnMineTab();
        MainActivity main = mainScreen.get();
        assertTrue(main.findViewById(R.id.tv_user_nickname).isShown());
        click(main, R.id.rl_settings);
        // Main is paused while settings runs, as the framework would pause it when another screen
        // covers it.
        mainScreen.pause();
        Activity settings = next(main, com.rd.yibao.mine.SettingActivity.class);
        click(settings, R.id.rl_logout);
        // Idling runs whatever the logout click posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        assertFalse(UserConfig.getInstance().isLogin());
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        mainScreen.resume();
        // RESULT_BACK_TO_HOME brings the home tab forward; Mine, opened again, shows the logged-out state.
        click(main, R.id.main_tab_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_unlogin).isShown());
        // The session is closed on the server too: its access token no longer works.
        UserConfig.getInstance().setAccessToken(access);
        Object[] reply = new Object[1];
        // A raw user fetch with the restored token has to come back with the auth error code
        // instead of data.
        Api.getInstance().getUserService().fetchUser(new GetUserParam(main), (status, code, r) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        assertEquals(ErrorCode.ERROR_CODE_AUTH, ((BaseResponse) reply[0]).getErrcode());
    }

    @Test
    public void expiredTokenIsRefreshedAndRefusedRefreshLogsOut() throws Exception {
        signIn("13800000001", "abc12345");
        // Both tokens are kept: the access token to see the refresh happen, and the refresh token
        // to replay later once it has been spent.
        String oldAccess = UserConfig.getInstance().getAccessToken();
        String oldRefresh = UserConfig.getInstance().getAuthInfo().getRefreshToken();
        MainActivity main = mainOnMineTab().get();
        // With every access token expired, the card screen's request fails on auth; the app then
        // refreshes the tokens and stays logged in.
        backend.expireAccessTokens();
        click(main, R.id.rl_bank);
        Activity cards = next(main, com.rd.yibao.card.MyCardActivity.class);
        waitFor(() -> !oldAccess.equals(UserConfig.getInstance().getAccessToken()));
        assertFalse(cards.isFinishing());
        assertTrue(UserConfig.getInstance().isLogin());

        // A refresh token already used up is refused: the user is logged out and sent to login.
        backend.expireAccessTokens();
        AuthInfo auth = UserConfig.getInstance().getAuthInfo();
        // The refresh token already spent by the first refresh is stored again, so the next
        // refresh is refused.
        auth.setRefreshToken(oldRefresh);
        UserConfig.getInstance().storeAuthInfo(auth);
        click(main, R.id.rl_bank);
        Activity again = next(main, com.rd.yibao.card.MyCardActivity.class);
        // A refused refresh finishes the card screen with auth_time_out and clears the login.
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.auth_time_out), ShadowToast.getTextOfLatestToast());
        assertFalse(UserConfig.getInstance().isLogin());
        // When main receives the card screen's result, it opens the SMS login screen.
        shadowOf(main).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(FastLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshLostOnTheWayIsSentAgainAtTheNextExpiry() throws Exception {
        signIn("13800000002", "abc12345");
        String oldAccess = UserConfig.getInstance().getAccessToken();
        // This account has no card, so the add row shows and leads to the trade-password prompt.
        Activity cards = Robolectric.buildActivity(com.rd.yibao.card.MyCardActivity.class).setup().get();
        waitFor(() -> cards.findViewById(R.id.rl_add_card).isShown());
        click(cards, R.id.rl_add_card);
        // The prompt's first child is the EditText that takes the password digits.
        EditText password = (EditText) ((ViewGroup) cards.findViewById(R.id.input_gird_transaction_pwd)).getChildAt(0);

        // The trade-password check finds the session expired once the phone is offline: the refresh cannot go out.
        backend.expireAccessTokens();
        ConnectivityManager cm = (ConnectivityManager) cards.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        password.setText("000000");
        // Going offline only after typing lets the check request itself go out; only the refresh
        // that follows its expired reply finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitToast(cards.getString(R.string.check_network));
        // No refresh reached the backend, so the old access token is still stored.
        assertEquals(oldAccess, UserConfig.getInstance().getAccessToken());

        // Back online, the next expired reply on the same screen sends the refresh again.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Typing the password again sends a new check, and this time its expired reply triggers a
        // refresh that goes through.
        password.setText("000000");
        waitFor(() -> !oldAccess.equals(UserConfig.getInstance().getAccessToken()));
        assertTrue(UserConfig.getInstance().isLogin());
    }
}
