package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.utils.StringUtils;

import org.junit.Test;

/**
 * Calls through Api's services reach the backend stand-in; UserConfig keeps and clears a login.
 */
public class NetworkLayerTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private int code;
    private BaseResponse reply;

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onRequest(int status, int requestCode, Object response) {
            assertEquals(200, status);
            code = requestCode;
            reply = (BaseResponse) response;
        }
    };

    @Test
    public void loginIsKeptUntilLogout() throws Exception {
        assertTrue(signIn("13800000001", "abc12345").isSuccess());
        assertTrue(UserConfig.getInstance().isLogin());
        assertEquals("U1001", UserConfig.getInstance().getUserNo());

        UserConfig.getInstance().removeLoginInfo();
        assertFalse(UserConfig.getInstance().isLogin());
        assertTrue(StringUtils.isEmpty(UserConfig.getInstance().getAccessToken()));
    }

    @Test
    public void refusedLoginCarriesTheBackendsError() throws Exception {
        LoginResponse response = signIn("13800000001", "wrong-pass1");
        assertFalse(response.isSuccess());
        assertFalse(StringUtils.isEmpty(response.getErrcode()));
        assertFalse(StringUtils.isEmpty(response.getErrmsg()));
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        UserConfig.getInstance().setUserNo("U1001");
        UserConfig.getInstance().setAccessToken("no-such-token");
        Api.getInstance().getUserService().fetchUser(new GetUserParam(context), listener);
        waitFor(() -> reply != null);
        assertEquals(1029, code);
        assertEquals("18001", reply.getErrcode());
    }
}
