/*
 * Wraps a list of ProtocolInfo under the single property name data, without paging.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 协议列表
 */
public class ProtocolListInfo {

    /**
     * 列表
     */
    private List<ProtocolInfo> data;

    public List<ProtocolInfo> getData() {
        return data;
    }

    public void setData(List<ProtocolInfo> data) {
        this.data = data;
    }
}
