/*
 * One page of timeline messages from followed users: a PageInfo pager plus a list of TimelineInfo.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 时间线列表
 */
public class TimelineListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 关注的用户的时间线列表
     */
    private List<TimelineInfo> attentionedUserMessageList;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setAttentionedUserMessageList
     * is called.
     */
    public List<TimelineInfo> getAttentionedUserMessageList() {
        return attentionedUserMessageList;
    }

    public void setAttentionedUserMessageList(List<TimelineInfo> attentionedUserMessageList) {
        this.attentionedUserMessageList = attentionedUserMessageList;
    }
}
