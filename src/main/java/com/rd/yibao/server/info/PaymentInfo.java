package com.rd.yibao.server.info;

/**
 * Payment detail of ConfirmPaymentParam; the app sets none of its fields.
 */
public class PaymentInfo {
}
