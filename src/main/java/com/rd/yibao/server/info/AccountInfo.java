package com.rd.yibao.server.info;

/**
 * Account block of UserInfo; the app reads none of its fields.
 */
public class AccountInfo {
}
