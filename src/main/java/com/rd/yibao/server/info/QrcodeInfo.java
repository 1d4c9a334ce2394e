/*
 * Carries a QR code image string and a flag for whether the code is dynamic.
 */
package com.rd.yibao.server.info;

/**
 * 二维码信息
 */
public class QrcodeInfo {


    /**
     * A primitive boolean, so it reads false until setDynamic(true) is called.
     */
    private boolean dynamic;
    private String qrImage;

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }
}
