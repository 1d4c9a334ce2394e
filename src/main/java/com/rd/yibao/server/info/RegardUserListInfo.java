/*
 * One page of followed users: a PageInfo pager plus the list of SimpleUserInfo entries, both
 * stored and returned as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 关注的用户列表
 */
public class RegardUserListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 关注列表
     */
    private List<SimpleUserInfo> attentionList;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setAttentionList is called.
     */
    public List<SimpleUserInfo> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<SimpleUserInfo> attentionList) {
        this.attentionList = attentionList;
    }
}
