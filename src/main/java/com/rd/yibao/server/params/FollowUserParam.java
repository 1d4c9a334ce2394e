/*
 * Carries attentionUserNo next to the user number that AuthBaseParam copies from UserConfig. The
 * two are separate fields that never affect each other.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class FollowUserParam extends AuthBaseParam {
	private String attentionUserNo;

	public FollowUserParam(Context context) {
		super(context);
	}

	public String getAttentionUserNo() {
		return attentionUserNo;
	}

	public void setAttentionUserNo(String attentionUserNo) {
		this.attentionUserNo = attentionUserNo;
	}
}
