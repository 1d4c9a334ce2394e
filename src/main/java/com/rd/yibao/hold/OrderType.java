package com.rd.yibao.hold;

/**
 * Marked deprecated, so new code should not use it.
 */
@Deprecated
public enum OrderType {
    /**
     * Sale out the product.
     */
    Sale,

    /**
     * Buy in  product.
     */
    Buy,

    /**
     * Had a dividend.
     */
    Dividend,

    Sale_adjust,

    Buy_adjust,

    Buy_fixed
}
