/*
 * Describes one protocol by its identifier, its name and the user number it belongs to;
 * ProtocolListInfo collects these in a list.
 */
package com.rd.yibao.server.info;

public class ProtocolInfo {

    /**
     * 协议唯一标识符
     */
    private String proIdentifier;

    /**
     * 协议名称
     */
    private String proName;

    /**
     * 用户编号
     */
    private String userNo;

    /**
     * All three values are strings with no validation, and null is stored and returned unchanged.
     */
    public String getProIdentifier() {
        return proIdentifier;
    }

    public void setProIdentifier(String proIdentifier) {
        this.proIdentifier = proIdentifier;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
