/*
 * Timeline message with read-only identity, author and content fields; only the like count and the
 * viewer's like flag have setters, so those two can change in place.
 */
package com.rd.yibao.server.info;

/**
 * One message in the timeline. likes is a decimal count; like is true when the viewer liked it.
 * aboutProduct and aboutUser are the product and user the message links to, null when none.
 */
public class TimelineInfo {
	private String id;
	private String userNo;
	private String nickname;
	private String headImageUrl;
	private String content;
	private String createDt;
	/**
	 * A string, so changing the count means parsing and formatting it outside this class.
	 */
	private String likes;
	private boolean like;
	private AboutProduct aboutProduct;
	private AboutUser aboutUser;

	public String getId() {
		return id;
	}

	public String getUserNo() {
		return userNo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDt() {
		return createDt;
	}

	public String getLikes() {
		return likes;
	}

	/**
	 * Takes the new count as a string; nothing here keeps likes and like in step.
	 */
	public void setLikes(String likes) {
		this.likes = likes;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public AboutProduct getAboutProduct() {
		return aboutProduct;
	}

	public AboutUser getAboutUser() {
		return aboutUser;
	}
}
