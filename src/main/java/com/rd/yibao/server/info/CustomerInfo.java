package com.rd.yibao.server.info;

/**
 * Party of a scanned QR payment; the app reads none of its fields.
 */
public class CustomerInfo {
}
