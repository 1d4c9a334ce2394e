/*
 * Fields for a profile update: nickname, content text and head image URL, each set through its own
 * setter after construction with a Context.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * Profile fields under the names UserInfo reads back; a field left null is not sent.
 */
public class UpdateUserParam extends AuthBaseParam {
	private String nickname;
	private String content;
	/**
	 * Can hold the URL that an image upload returns.
	 */
	private String headImageUrl;

	public UpdateUserParam(Context context) {
		super(context);
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}
}
