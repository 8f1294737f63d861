package com.dalterio.module.startup.model;

/**
 * 初始化数据 api.pay: 支付地址
 */
public class Urls {

    /** paycenter 支付H5 **/
    private String paycenter;
    /** create_order SjApp下单 **/
    private String createOrder;
    /** cch_create_order 渠道下单 **/
    private String cchCreateOrder;
    /** bs_pay_notify **/
    private String bsPayNotify;

    public String getPaycenter() {
        return paycenter;
    }

    public void setPaycenter(String paycenter) {
        this.paycenter = paycenter;
    }

    public String getCreateOrder() {
        return createOrder;
    }

    public void setCreateOrder(String createOrder) {
        this.createOrder = createOrder;
    }

    public String getCchCreateOrder() {
        return cchCreateOrder;
    }

    public void setCchCreateOrder(String cchCreateOrder) {
        this.cchCreateOrder = cchCreateOrder;
    }

    public void setBsPayNotify(String bsPayNotify) {
        this.bsPayNotify = bsPayNotify;
    }
}
