/*
 * Result of scanning a QR code: a type string together with the customer, payment, order and
 * merchant objects. The three constants list the type values the scan can carry.
 */
package com.rd.yibao.server.info;

/**
 * 扫码信息
 */
public class ScanQrcodeInfo {

    /**
     * 收款方
     */
    public static final String TYPE_MERCHANT = "MERCHANT";

    /**
     * 动态交易码
     */
    public static final String TYPE_EQR = "EQR";

    /**
     * 交易订单码
     */
    public static final String TYPE_OQR = "OQR";

    /**
     * setType does not check the value against the three constants, so any string, or null, can be
     * stored.
     */
    private String type;

    private CustomerInfo customer;

    private CustomerPay customerPay;

    private OrderInfo order;

    /**
     * merchant uses CustomerInfo, the same type as customer, so the two parties are told apart
     * only by which field holds them.
     */
    private CustomerInfo merchant;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public CustomerPay getCustomerPay() {
        return customerPay;
    }

    public void setCustomerPay(CustomerPay customerPay) {
        this.customerPay = customerPay;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public CustomerInfo getMerchant() {
        return merchant;
    }

    public void setMerchant(CustomerInfo merchant) {
        this.merchant = merchant;
    }
}
