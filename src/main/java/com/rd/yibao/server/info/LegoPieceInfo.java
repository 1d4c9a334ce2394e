/*
 * Describes one item inside a display block. It holds identifiers, name and summary, a type code,
 * a button, a layout style, three labelled value slots (left, middle and right), a weight, a
 * version, a minimum purchase amount and a tag list. Type codes are given as int constants, but
 * the pieceType field is a plain int that accepts any number. All other members are getter and
 * setter pairs that store values unchanged.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class LegoPieceInfo {
	public static final int PIECE_TYPE_FUND = 1; // 基金

	/**
	 * PIECE_TYPE_BUY has the same value 2 as PIECE_TYPE_PORTFOLIO, so a pieceType of 2 matches
	 * both constants and the value alone cannot tell them apart.
	 */
	public static final int PIECE_TYPE_BUY = 2;

	public static final int PIECE_TYPE_PORTFOLIO = 2; // 理财包

	public static final int PIECE_TYPE_PRIVATE = 3; // 私人定制

	/**
	 * PIECE_TYPE_WILLVOTE equals PIECE_TYPE_FUND (both 1), so a test of pieceType against either
	 * constant matches the same items.
	 */
	public static final int PIECE_TYPE_WILLVOTE = 1;

	/**
	 * The button text is free-form, and the button type is an int with no constant set declared
	 * for it here, so any pairing of the two is accepted.
	 */
	private String buttonText;
	private int buttonType;

	/**
	 * fixedDeadline and fixedRemainderAmount are kept as text, so their format is never checked
	 * here and no arithmetic happens on them.
	 */
	private String fixedDeadline; // 产品期限
	private String fixedRemainderAmount;
	private int isShow; // 是否显示标志
	/**
	 * Unlike pieceType, the layout style is a string, so it is compared by text rather than
	 * against any int constant.
	 */
	private String layoutType; // 样式类型
	/**
	 * This number ties the piece to a block, but nothing here checks that it matches the legoNo of
	 * the LegoInfo or LegoSpecialInfo whose list holds the piece.
	 */
	private String legoNo;
	/**
	 * pieceCode and pieceNo are separate strings, and neither is checked for uniqueness or for
	 * agreement with the other.
	 */
	private String pieceCode;
	private String pieceName;
	private String pieceNo;
	private String pieceSummary;
	/**
	 * Compare this against the PIECE_TYPE_ constants above. An unset value reads 0, which matches
	 * none of them.
	 */
	private int pieceType; // 产品区块类型 1:基金 2:理财包 3:私人定制

	/**
	 * Each of the three slots carries the same four string parts: a data type, a label, display
	 * text and a unit. Nothing ties the text to its data type, so a slot with text "4.5" and unit
	 * "%" is stored exactly as given.
	 */
	private String subPieceLeftDataType;
	private String subPieceLeftLabel;
	private String subPieceLeftText;
	private String subPieceLeftUnit;

	private String subPieceMiddleDataType;
	private String subPieceMiddleLabel;
	private String subPieceMiddleText;
	private String subPieceMiddleUnit;

	private String subPieceRightDataType;
	private String subPieceRightLabel;
	private String subPieceRightText;
	private String subPieceRightUnit;
	/**
	 * This defaults to 0 when unset, and this class never sorts pieces by it.
	 */
	private int weight; // 权重
	/**
	 * The minimum purchase amount is a string here, while OrderInfo keeps its amount as a long, so
	 * the two cannot be compared directly.
	 */
	private String minPurchaseAmount;
	/**
	 * The version defaults to 0 when never set, and nothing here increments it.
	 */
	private int pieceVersion; // 区块版本号
	/**
	 * The tag list is stored and returned by reference, so changes made through the getter show up
	 * in this piece.
	 */
	private List<String> pieceTags;

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public String getFixedDeadline() {
		return fixedDeadline;
	}

	public void setFixedDeadline(String fixedDeadline) {
		this.fixedDeadline = fixedDeadline;
	}

	public String getFixedRemainderAmount() {
		return fixedRemainderAmount;
	}

	public void setFixedRemainderAmount(String fixedRemainderAmount) {
		this.fixedRemainderAmount = fixedRemainderAmount;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	public String getLegoNo() {
		return legoNo;
	}

	public void setLegoNo(String legoNo) {
		this.legoNo = legoNo;
	}

	public String getPieceCode() {
		return pieceCode;
	}

	public void setPieceCode(String pieceCode) {
		this.pieceCode = pieceCode;
	}

	public String getPieceName() {
		return pieceName;
	}

	public void setPieceName(String pieceName) {
		this.pieceName = pieceName;
	}

	public String getPieceNo() {
		return pieceNo;
	}

	public void setPieceNo(String pieceNo) {
		this.pieceNo = pieceNo;
	}

	public String getPieceSummary() {
		return pieceSummary;
	}

	public void setPieceSummary(String pieceSummary) {
		this.pieceSummary = pieceSummary;
	}

	public int getPieceType() {
		return pieceType;
	}

	public void setPieceType(int pieceType) {
		this.pieceType = pieceType;
	}

	public String getSubPieceLeftDataType() {
		return subPieceLeftDataType;
	}

	public void setSubPieceLeftDataType(String subPieceLeftDataType) {
		this.subPieceLeftDataType = subPieceLeftDataType;
	}

	public String getSubPieceLeftLabel() {
		return subPieceLeftLabel;
	}

	public void setSubPieceLeftLabel(String subPieceLeftLabel) {
		this.subPieceLeftLabel = subPieceLeftLabel;
	}

	public String getSubPieceLeftText() {
		return subPieceLeftText;
	}

	public void setSubPieceLeftText(String subPieceLeftText) {
		this.subPieceLeftText = subPieceLeftText;
	}

	public String getSubPieceLeftUnit() {
		return subPieceLeftUnit;
	}

	public void setSubPieceLeftUnit(String subPieceLeftUnit) {
		this.subPieceLeftUnit = subPieceLeftUnit;
	}

	public String getSubPieceMiddleDataType() {
		return subPieceMiddleDataType;
	}

	public void setSubPieceMiddleDataType(String subPieceMiddleDataType) {
		this.subPieceMiddleDataType = subPieceMiddleDataType;
	}

	public String getSubPieceMiddleLabel() {
		return subPieceMiddleLabel;
	}

	public void setSubPieceMiddleLabel(String subPieceMiddleLabel) {
		this.subPieceMiddleLabel = subPieceMiddleLabel;
	}

	public String getSubPieceMiddleText() {
		return subPieceMiddleText;
	}

	public void setSubPieceMiddleText(String subPieceMiddleText) {
		this.subPieceMiddleText = subPieceMiddleText;
	}

	public String getSubPieceMiddleUnit() {
		return subPieceMiddleUnit;
	}

	public void setSubPieceMiddleUnit(String subPieceMiddleUnit) {
		this.subPieceMiddleUnit = subPieceMiddleUnit;
	}

	public String getSubPieceRightDataType() {
		return subPieceRightDataType;
	}

	public void setSubPieceRightDataType(String subPieceRightDataType) {
		this.subPieceRightDataType = subPieceRightDataType;
	}

	public String getSubPieceRightLabel() {
		return subPieceRightLabel;
	}

	public void setSubPieceRightLabel(String subPieceRightLabel) {
		this.subPieceRightLabel = subPieceRightLabel;
	}

	public String getSubPieceRightText() {
		return subPieceRightText;
	}

	public void setSubPieceRightText(String subPieceRightText) {
		this.subPieceRightText = subPieceRightText;
	}

	public String getSubPieceRightUnit() {
		return subPieceRightUnit;
	}

	public void setSubPieceRightUnit(String subPieceRightUnit) {
		this.subPieceRightUnit = subPieceRightUnit;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getMinPurchaseAmount() {
		return minPurchaseAmount;
	}

	public void setMinPurchaseAmount(String minPurchaseAmount) {
		this.minPurchaseAmount = minPurchaseAmount;
	}

	public int getPieceVersion() {
		return pieceVersion;
	}

	public void setPieceVersion(int pieceVersion) {
		this.pieceVersion = pieceVersion;
	}

	public List<String> getPieceTags() {
		return pieceTags;
	}

	public void setPieceTags(List<String> pieceTags) {
		this.pieceTags = pieceTags;
	}
}
