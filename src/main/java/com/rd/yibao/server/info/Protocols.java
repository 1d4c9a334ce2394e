/*
 * Carries a protocol's name and type strings and renders both in toString.
 */
package com.rd.yibao.server.info;

/**
 * 协议
 */
public class Protocols {

    /**
     * 协议名称
     */
    private String protocolsName;

    /**
     * 协议类型
     */
    private String protocolsType;

    public String getProtocolsType() {
        return protocolsType;
    }

    public void setProtocolsType(String protocolsType) {
        this.protocolsType = protocolsType;
    }

    public String getProtocolsName() {
        return protocolsName;
    }

    public void setProtocolsName(String protocolsName) {
        this.protocolsName = protocolsName;
    }

    /**
     * Each value is wrapped in single quotes, so a null name prints as protocolsName='null',
     * looking like the text null rather than a missing value.
     */
    @Override
    public String toString() {
        return "Protocols{" +
                "protocolsName='" + protocolsName + '\'' +
                ", protocolsType='" + protocolsType + '\'' +
                '}';
    }
}
