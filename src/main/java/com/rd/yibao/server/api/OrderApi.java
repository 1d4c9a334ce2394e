/*
 * Sends the two payment steps, apply and confirm, to their own URL constants through the inherited
 * send method, each with its own response class and request code and the trailing false. The class
 * only builds these two calls; carrying anything from the apply reply into the confirm param is
 * left to the caller.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.ApplyPaymentParam;
import com.rd.yibao.server.params.ConfirmPaymentParam;
import com.rd.yibao.server.responses.ApplyPaymentResponse;
import com.rd.yibao.server.responses.ConfirmPaymentResponse;

public class OrderApi extends BaseService {

    private static final String applyPaymentUrl = "https://api.fundservice.example/services/order/apply";
    private static final String confirmPaymentUrl = "https://api.fundservice.example/services/order/confirm";

    public OrderApi(Context context) {
        super(context);
    }

    public void applyPayment(ApplyPaymentParam param, ResponseListener listener) {
        send(param, ApplyPaymentResponse.class, applyPaymentUrl, RequestCode.APPLY_PAYMENT, listener, false);
    }

    public void confirmPayment(ConfirmPaymentParam param, ResponseListener listener) {
        send(param, ConfirmPaymentResponse.class, confirmPaymentUrl, RequestCode.CONFIRM_PAYMENT, listener, false);
    }
}
