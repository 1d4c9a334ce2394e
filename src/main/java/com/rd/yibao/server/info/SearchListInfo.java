/*
 * Wraps search results under the single property productInfoListMap, a SearchMapInfo that groups
 * funds by product type.
 */
package com.rd.yibao.server.info;

/**
 * 搜索基金列表
 */
public class SearchListInfo {

    /**
     * 按产品类型分组的基金
     */
    private SearchMapInfo productInfoListMap;

    public SearchMapInfo getProductInfoListMap() {
        return productInfoListMap;
    }

    public void setProductInfoListMap(SearchMapInfo productInfoListMap) {
        this.productInfoListMap = productInfoListMap;
    }
}
