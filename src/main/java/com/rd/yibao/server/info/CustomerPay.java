package com.rd.yibao.server.info;

/**
 * Payment of a scanned QR code; the app reads none of its fields.
 */
public class CustomerPay {
}
