/*
 * Wraps a list of ChartInfo entries under the field chart, kept by reference rather than copied.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class GetChartInfo {
	private List<ChartInfo> chart;

	public List<ChartInfo> getChart() {
		return chart;
	}

	public void setChart(List<ChartInfo> chart) {
		this.chart = chart;
	}

}
