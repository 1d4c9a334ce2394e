/*
 * Walks the trade-password screens as a user would. Each screen is built from the intent its
 * parent started, and digits go into GridPasswordView fields. Results are handed back to parents
 * explicitly, since activities built by Robolectric do not deliver them to each other. The static
 * next helper records the last started request in started, which tests copy right away when they
 * need it later for handBack. Outcomes are checked through toasts, result codes, UserConfig state
 * and tradePasswordAccepted, which asks the backend through the app's own Api.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.rd.yibao.activity.R;
import com.rd.yibao.card.MyCardActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.mine.EditProfileActivity;
import com.rd.yibao.mine.PasswordManageActivity;
import com.rd.yibao.navigation.ActivityNavigator;
import com.rd.yibao.password.trade.ConfirmTradePasswordActivity;
import com.rd.yibao.password.trade.ModifyTradePasswordActivity;
import com.rd.yibao.password.trade.ResetResultActivity;
import com.rd.yibao.password.trade.ResetTradePasswordActivity;
import com.rd.yibao.password.trade.SetTradePasswordActivity;
import com.rd.yibao.password.trade.VerifyIdentityActivity;
import com.rd.yibao.password.trade.VerifyTradePasswordActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.SetTradePasswordParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

/**
 * Setting, changing and resetting the trade password through the screens, against the stand-in.
 */
public class TradePasswordTest extends AppTestBase {

    /**
     * The account for the change test; the modify screen must prefill this same mobile.
     */
    static final String MOBILE = "13800000001";

    /** The intent the screen started last, kept to hand its result back. */
    static IntentForResult started;

    /**
     * Resolves a string resource through the application, so tests compare against the same text
     * the screens show.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The grid's first child is its EditText, and setting all digits at once fills it; as the
     * following next calls show, the set and verify screens go on as soon as the digits are set,
     * without a button click.
     */
    static void grid(Activity activity, int id, String digits) {
        ((EditText) ((GridPasswordView) activity.findViewById(id)).getChildAt(0)).setText(digits);
    }

    /**
     * Idling the main looper after the click runs any work the click posted, so a toast or started
     * activity can be checked right away.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Used for toasts that follow a server reply, which only appear once the asynchronous call has
     * returned.
     */
    static void waitToast(int id) throws Exception {
        waitFor(() -> text(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start another and opens it from the intent it started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // peek only looks, then get removes the request from the queue, so the next call sees the
        // following start. started is overwritten on every call, so a test that needs a request
        // later must copy it before calling next again. The class name check fails fast if the
        // screen started something unexpected.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // setup drives the child through create, start and resume with the exact intent its parent
        // sent, extras included.
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void handBack(Activity parent, IntentForResult request, Activity child) throws Exception {
        // The child's result code and data are read only after it is finishing, then passed with
        // the original request intent to receiveResult, which lets Robolectric match them to the
        // request and call the parent's onActivityResult.
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Sends one of the app's own calls and waits for its reply. */
    static BaseResponse call(Consumer<ResponseListener> request) throws Exception {
        // A one-element array holds the reply because the listener lambda cannot assign a local;
        // the response is cast to BaseResponse, and the waitFor condition holds only once the
        // listener has run.
        BaseResponse[] reply = new BaseResponse[1];
        request.accept((status, code, response) -> reply[0] = (BaseResponse) response);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Asks the stand-in, through the app's own call, whether it takes this trade password. */
    static boolean tradePasswordAccepted(String password) throws Exception {
        // The digits go through StringUtils.encrypt, in the same form the reset test uses when it
        // sets a password directly with setTradePassword.
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(RuntimeEnvironment.getApplication());
        param.setTradePassword(StringUtils.encrypt(password));
        return call(listener -> Api.getInstance().getUserService().verifyTradePassword(param, listener)).isSuccess();
    }

    /** Gets the SMS code on a phone-and-code screen and goes on with it. */
    void smsStep(Activity screen, String mobile) throws Exception {
        // The code is read from the backend for the CHANGE_TRANS_PWD type only after the
        // sms_code_sent toast confirms the request went out; once it is typed, the next button
        // must be shown before it is clicked.
        click(screen, R.id.modify_trade_get_code);
        waitToast(R.string.sms_code_sent);
        type(screen, R.id.modify_trade_code, backend.smsCode(mobile, "CHANGE_TRANS_PWD"));
        assertTrue(screen.findViewById(R.id.modify_next).isShown());
        click(screen, R.id.modify_next);
    }

    @Test
    public void firstTradePasswordIsSetAfterAMatchingRepeat() throws Exception {
        signIn("13800000002", "abc12345");
        // The set screen is started through ActivityNavigator from a PasswordManageActivity host,
        // and next then takes it from the host's queue.
        Activity host = Robolectric.buildActivity(PasswordManageActivity.class).setup().get();
        new ActivityNavigator().startSetTradePassword(host, "1");
        SetTradePasswordActivity set = next(host, SetTradePasswordActivity.class);
        grid(set, R.id.gird_transaction_pwd, "246810");
        ConfirmTradePasswordActivity confirm = next(set, ConfirmTradePasswordActivity.class);
        // Copied now because the later next calls overwrite started, and handBack needs this
        // request to deliver confirm's result to set.
        IntentForResult confirmRequest = started;

        // A repeat that differs in its last digit must toast password_differ and leave confirm
        // open; only the matching repeat below lets it finish.
        grid(confirm, R.id.gird_transaction_pwd, "246811");
        click(confirm, R.id.confirm_pwd_button);
        assertEquals(text(R.string.password_differ), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());

        grid(confirm, R.id.gird_transaction_pwd, "246810");
        click(confirm, R.id.confirm_pwd_button);
        // Once confirm's result reaches set, set must finish with
        // RESULT_FINISH_SET_TRADE_PASSWORD, UserConfig must record a trade password, and the
        // backend must accept the new digits.
        handBack(set, confirmRequest, confirm);
        assertEquals(text(R.string.enter_transaction_pwd_successed), ShadowToast.getTextOfLatestToast());
        assertTrue(UserConfig.getInstance().isTradePasswdStatus());
        assertTrue(set.isFinishing());
        assertEquals(Common.RESULT_FINISH_SET_TRADE_PASSWORD, shadowOf(set).getResultCode());
        assertTrue(tradePasswordAccepted("246810"));
    }

    @Test
    public void tradePasswordIsChangedWithSmsCodeAndCurrentPassword() throws Exception {
        signIn(MOBILE, "abc12345");
        Activity manage = Robolectric.buildActivity(PasswordManageActivity.class).setup().get();
        click(manage, R.id.rl_modify_trade);
        ModifyTradePasswordActivity modify = next(manage, ModifyTradePasswordActivity.class);
        assertEquals(MOBILE, ((EditText) modify.findViewById(R.id.modify_trade_phone)).getText().toString());

        // another registered phone: its code checks out, but it is not the account's
        type(modify, R.id.modify_trade_phone, "13800000002");
        type(modify, R.id.modify_trade_code, "1");
        smsStep(modify, "13800000002");
        // Even with a valid code, a phone other than the account's must stop with
        // input_phone_error and start no screen, so the modify screen is opened again from manage
        // for the real attempt.
        waitToast(R.string.input_phone_error);
        assertNull(shadowOf(modify).peekNextStartedActivityForResult());

        click(manage, R.id.rl_modify_trade);
        modify = next(manage, ModifyTradePasswordActivity.class);
        smsStep(modify, MOBILE);
        // Verify takes the current password, then set and confirm take the new digits.
        VerifyTradePasswordActivity verify = next(modify, VerifyTradePasswordActivity.class);
        grid(verify, R.id.gird_transaction_pwd, "123456");
        SetTradePasswordActivity set = next(verify, SetTradePasswordActivity.class);
        grid(set, R.id.gird_transaction_pwd, "778899");
        ConfirmTradePasswordActivity confirm = next(set, ConfirmTradePasswordActivity.class);
        grid(confirm, R.id.gird_transaction_pwd, "778899");
        click(confirm, R.id.confirm_pwd_button);
        // No handBack here: only confirm's own result code and the toast are checked, and
        // afterwards the old password must be refused and the new one accepted.
        waitFor(confirm::isFinishing);
        assertEquals(text(R.string.modify_transaction_pwd_successed), ShadowToast.getTextOfLatestToast());
        assertEquals(Common.RESULT_BACK_TO_PASSWORD_MANAGE, shadowOf(confirm).getResultCode());
        assertFalse(tradePasswordAccepted("123456"));
        assertTrue(tradePasswordAccepted("778899"));
    }

    @Test
    public void deniedCameraTipOpensTheAppsSettingsPage() throws Exception {
        // the device's settings app answers the public action for an app's details page
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        // A details activity is registered with a filter for the app-details action, the default
        // category and the package scheme, so the settings intent has a target to resolve against
        // once checkActivities is turned on.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        packages.addIntentFilterForActivity(details, filter);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VerifyIdentityActivity identity = Robolectric.buildActivity(VerifyIdentityActivity.class).setup().get();
        click(identity, R.id.img_photo);
        // Item 1 of the chooser is the camera choice, which asks for a permission; the request is
        // answered with a denial, using the request code and permissions the screen sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(identity).getLastRequestedPermission();
        identity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // The denial must show a tip dialog with the camera permission text. Its confirm button
        // must close the dialog and start the settings details page for this package.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.permission_tip_camer), ((TextView) tip.findViewById(R.id.tv_tip_message)).getText().toString());
        // as on a device, a start that no installed screen answers throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tip.findViewById(R.id.bt_comfirm).performClick();
        assertFalse(tip.isShowing());
        Intent settings = shadowOf(identity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + identity.getPackageName(), settings.getDataString());
    }

    /** Picks a photo from the gallery or camera, lets it be cropped and uploaded, and hands the upload back. */
    static void choosePhoto(VerifyIdentityActivity identity, int item) throws Exception {
        // Item 0 is the gallery: the result data points at a cache file the test writes itself.
        // Any other item is the camera: its capture intent must carry an EXTRA_OUTPUT uri, and the
        // image is written to that path with no result data.
        click(identity, R.id.img_photo);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult pick = shadowOf(identity).getNextStartedActivityForResult();
        // A 320 by 240 solid-colour bitmap saved as JPEG at quality 90 gives the screen a real
        // image file to read.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        Intent data = null;
        File file;
        if (item == 0) {
            file = new File(identity.getCacheDir(), "picked.jpg");
            data = new Intent().setData(Uri.fromFile(file));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            file = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK for the pick request must lead the screen to start EditProfileActivity. Its
        // menu action must finish it with an image_path under the expected upload prefix, handed
        // back to identity through the copied request.
        shadowOf(identity).receiveResult(pick.intent, Activity.RESULT_OK, data);
        EditProfileActivity crop = next(identity, EditProfileActivity.class);
        IntentForResult cropRequest = started;
        click(crop, R.id.action_bar_menu);
        handBack(identity, cropRequest, crop);
        assertTrue(shadowOf(crop).getResultIntent().getStringExtra("image_path").startsWith("/upload/U1002/"));
    }

    @Test
    public void forgottenTradePasswordIsResetByIdReviewAndTheAuthorisationCode() throws Exception {
        String mobile = "13800000002";
        signIn(mobile, "abc12345");
        // A trade password is first set directly through the API, so the reset has an old password
        // to replace; the end of the test checks that it is refused.
        SetTradePasswordParam first = new SetTradePasswordParam(RuntimeEnvironment.getApplication());
        first.setTradePassword(StringUtils.encrypt("112233"));
        assertTrue(call(listener -> Api.getInstance().getUserService().setTradePassword(first, listener)).isSuccess());
        // Storage and camera permissions are granted up front, so both photo choices reach their
        // picker without the denial tip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity manage = Robolectric.buildActivity(PasswordManageActivity.class).setup().get();
        click(manage, R.id.rl_reset_trade);
        ResetTradePasswordActivity reset = next(manage, ResetTradePasswordActivity.class);
        smsStep(reset, mobile);
        VerifyIdentityActivity identity = next(reset, VerifyIdentityActivity.class);

        // Next without a front photo must toast the face error. After the gallery photo, next
        // switches the notice to the back side and refuses again until the camera photo is added.
        // The final next then opens the result page.
        click(identity, R.id.btn_next);
        assertEquals(text(R.string.choise_idcard_face_error), ShadowToast.getTextOfLatestToast());
        choosePhoto(identity, 0);
        click(identity, R.id.btn_next);
        assertEquals(text(R.string.push_idcard_back), ((TextView) identity.findViewById(R.id.tv_idcard_notice)).getText().toString());
        click(identity, R.id.btn_next);
        assertEquals(text(R.string.choise_idcard_back_error), ShadowToast.getTextOfLatestToast());
        choosePhoto(identity, 1);
        click(identity, R.id.btn_next);

        ResetResultActivity result = next(identity, ResetResultActivity.class);
        // The result notice must have the mobile formatted into the reset text.
        assertEquals(String.format(text(R.string.reset_transaction_pwd_notice), mobile),
                ((TextView) result.findViewById(R.id.tv_reset_transaction_notice)).getText().toString());
        // the refreshed user now has a pending application: the reset entry opens the result page
        waitFor(() -> StringUtils.isApplying(UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus()));
        // While the application is pending, the reset entry on the manage screen must open the
        // result page again.
        click(manage, R.id.rl_reset_trade);
        next(manage, ResetResultActivity.class);

        // approved: the next login brings status "0", and the same entry asks for the code sent by SMS
        String code = backend.approveReset(mobile);
        signIn(mobile, "abc12345");
        click(manage, R.id.rl_reset_trade);
        SetTradePasswordActivity accredit = next(manage, SetTradePasswordActivity.class);
        // The authorisation screen is a SetTradePasswordActivity started with
        // REQUEST_SET_TRADE_ACCREDIT, which tells it apart from the ordinary set screen.
        assertEquals(Common.REQUEST_SET_TRADE_ACCREDIT, started.requestCode);
        // The wrong code always differs from the real one: 000000, unless the real code is 000000,
        // in which case 111111; it must toast accredit_error.
        grid(accredit, R.id.gird_transaction_pwd, code.equals("000000") ? "111111" : "000000");
        waitToast(R.string.accredit_error);
        grid(accredit, R.id.gird_transaction_pwd, code);
        // The right code starts a second SetTradePasswordActivity for the new digits, followed by
        // confirm.
        SetTradePasswordActivity set = next(accredit, SetTradePasswordActivity.class);
        grid(set, R.id.gird_transaction_pwd, "135790");
        ConfirmTradePasswordActivity confirm = next(set, ConfirmTradePasswordActivity.class);
        grid(confirm, R.id.gird_transaction_pwd, "135790");
        click(confirm, R.id.confirm_pwd_button);
        waitFor(confirm::isFinishing);
        assertEquals(text(R.string.reset_transaction_pwd_successed), ShadowToast.getTextOfLatestToast());
        assertTrue(tradePasswordAccepted("135790"));
        assertFalse(tradePasswordAccepted("112233"));
        // After the reset, the refreshed user info must show the application status cleared, not
        // still applying.
        waitFor(() -> "".equals(UserConfig.getInstance().getUserInfo().getApplyResetTradePasswordStatus()));
        // The modify entry must now open the modify screen, and adding a card from
        // CardTest.myCards must show the password input.
        click(manage, R.id.rl_modify_trade);
        next(manage, ModifyTradePasswordActivity.class);
        MyCardActivity cards = CardTest.myCards();
        click(cards, R.id.rl_add_card);
        assertTrue(cards.findViewById(R.id.rl_input_psw).isShown());
    }
}
