/*
 * Search results split into two lists of SearchInfo, one for each product type.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 按产品类型分组的搜索结果
 */
public class SearchMapInfo {

    /**
     * 产品类型1的基金
     */
    private List<SearchInfo> productType1;

    /**
     * 产品类型2的基金
     */
    private List<SearchInfo> productType2;

    /**
     * Each list is returned as stored, so either one may be null if only the other was set.
     */
    public List<SearchInfo> getProductType1() {
        return productType1;
    }

    public void setProductType1(List<SearchInfo> productType1) {
        this.productType1 = productType1;
    }

    public List<SearchInfo> getProductType2() {
        return productType2;
    }

    public void setProductType2(List<SearchInfo> productType2) {
        this.productType2 = productType2;
    }
}
