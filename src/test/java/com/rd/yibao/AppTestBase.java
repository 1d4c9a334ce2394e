/*
 * Gives each Robolectric test a fresh FundBackend, sets the app's server URL to it, and supplies
 * helpers for driving the app against it. Before each test the stored login is cleared, the
 * backend is started and a media provider is registered. After each test the backend is stopped.
 * signIn goes through the app's own login service, waitFor pumps the main looper while replies
 * arrive from worker threads, and visibleTexts gathers the text a view tree shows.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.LoginParam;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import fundbackend.FundBackend;

/**
 * Starts the backend stand-in for each test and points the app's server_url setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FundBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The app keeps its login in a process-wide cache, which outlives one test.
        UserConfig.getInstance().removeLoginInfo();
        backend = FundBackend.start();
        // Set before any screen is built, so every request the app sends during the test reaches
        // this backend.
        AppSettings.getInstance().setServerUrl(backend.url());
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Below target 30 the framework hands a camera's file output to the media scanner, which
     * Robolectric lacks; this one answers with the file's own URI, so the camera still writes to
     * the file the app made.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call the same way and ignores the method and extras: the arg path comes
         * back as a file URI under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in through the app's login call and keeps the result as LoginActivity does. */
    protected static LoginResponse signIn(String mobile, String password) throws Exception {
        LoginParam param = new LoginParam(RuntimeEnvironment.getApplication());
        param.setMobileNo(mobile);
        // The password is sent through StringUtils.encrypt, not as plain text.
        param.setPassword(StringUtils.encrypt(password));
        // The lambda can only write into an effectively final holder, so the reply goes into this
        // array. A non-null code slot is the arrival flag that waitFor polls, and if no reply
        // comes within ten seconds the wait fails with timed out.
        final Object[] reply = new Object[2];
        Api.getInstance().getUserService().login(param, (status, code, response) -> {
            reply[0] = code;
            reply[1] = response;
        });
        waitFor(() -> reply[0] != null);
        LoginResponse response = (LoginResponse) reply[1];
        assertEquals(RequestCode.LOGIN, reply[0]);
        // Only a successful reply is stored; after a failure any earlier login stays as it was.
        if (response.isSuccess()) {
            UserConfig.getInstance().storeLoginInfo(response.getResult().getData());
        }
        return response;
    }

    /** Idles the main looper until the condition holds, as replies arrive from loopj's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition comes out false, so a condition that is
        // already true returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        // Work already posted (a click's follow-up, a fragment switch) runs before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep lets worker threads post their callbacks; the idle then runs those
            // callbacks on the main thread, where the condition can see their effects.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of every shown TextView under the view. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also takes ancestors into account, so a hidden view ends the walk for its whole
        // subtree.
        if (!view.isShown()) {
            return texts;
        }
        // Empty TextViews are skipped, and texts come out depth first, a parent's before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
