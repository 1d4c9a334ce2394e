/*
 * Adds a TimelineListResult result to the success and error fields it inherits.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.TimelineListResult;

public class GetTimelineListResponse extends BaseResponse {
	private TimelineListResult result;

	public TimelineListResult getResult() {
		return result;
	}
}
