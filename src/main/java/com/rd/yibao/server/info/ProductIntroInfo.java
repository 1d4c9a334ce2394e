/*
 * Holds a product introduction as a text body plus an image path, both plain strings with no
 * checks.
 */
package com.rd.yibao.server.info;

/**
 * 产品介绍
 */
public class ProductIntroInfo {

    /**
     * 介绍内容
     */
    private String introIContent;

    /**
     * 介绍图片路径
     */
    private String introImageUrl;

    /**
     * The accessor names follow the field spelling introIContent, so anything that binds by
     * property name must use that exact name.
     */
    public String getIntroIContent() {
        return introIContent;
    }

    public void setIntroIContent(String introIContent) {
        this.introIContent = introIContent;
    }

    public String getIntroImageUrl() {
        return introImageUrl;
    }

    public void setIntroImageUrl(String introImageUrl) {
        this.introImageUrl = introImageUrl;
    }
}
