/*
 * Describes one chart: a title and, for each axis, a type string plus an ArrayList of point values
 * held as strings.
 */
package com.rd.yibao.server.info;

import java.util.ArrayList;

public class ChartInfo {
	private String title;
	private String xPointType;
	/**
	 * The setters keep the ArrayList they are given, not a copy. Nothing here requires xpoint and
	 * ypoint to have the same size.
	 */
	private ArrayList<String> xpoint;
	private String yPointType;
	private ArrayList<String> ypoint;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The getter keeps the lowercase x of the field name after get, so it reads getxPointType
	 * rather than getXPointType. The same holds for getyPointType and both setters.
	 */
	public String getxPointType() {
		return xPointType;
	}

	public void setxPointType(String xPointType) {
		this.xPointType = xPointType;
	}

	public ArrayList<String> getXpoint() {
		return xpoint;
	}

	public void setXpoint(ArrayList<String> xpoint) {
		this.xpoint = xpoint;
	}

	public String getyPointType() {
		return yPointType;
	}

	public void setyPointType(String yPointType) {
		this.yPointType = yPointType;
	}

	public ArrayList<String> getYpoint() {
		return ypoint;
	}

	public void setYpoint(ArrayList<String> ypoint) {
		this.ypoint = ypoint;
	}

}
