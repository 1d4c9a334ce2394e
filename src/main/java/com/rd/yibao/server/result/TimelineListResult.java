/*
 * Pairs a success flag with TimelineListInfo data; GetTimelineListResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.TimelineListInfo;

public class TimelineListResult {
	private boolean success;
	private TimelineListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public TimelineListInfo getData() {
		return data;
	}
}
