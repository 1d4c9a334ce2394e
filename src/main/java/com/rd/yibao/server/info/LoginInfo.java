/*
 * Bundles an AuthInfo with the UserInfo held as customer; both start null and are stored by
 * reference.
 */
package com.rd.yibao.server.info;

public class LoginInfo {
	private AuthInfo auth;
	private UserInfo customer;

	public AuthInfo getAuth() {
		return auth;
	}

	public void setAuth(AuthInfo auth) {
		this.auth = auth;
	}

	public UserInfo getCustomer() {
		return customer;
	}

	public void setCustomer(UserInfo customer) {
		this.customer = customer;
	}

}
