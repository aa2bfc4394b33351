/*
 * Holds one payment method as shown by RechargePayAdapter: id, name, explanation, icon url and a
 * check flag that drives the row's checkbox.
 */
package com.draronix.bean;

/**
 * 支付方式
 */
public class PayEntity {

    /**
     * Defaults to false. The adapter only reads it, so callers change it and refresh the list to
     * move the selection.
     */
    private boolean check;//是否选中
    private String explain;//说明
    private String payId;//支付方式ID
    private String payName;//支付方式名称
    private String payImageUrl;//图标

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayImageUrl() {
        return payImageUrl;
    }

    public void setPayImageUrl(String payImageUrl) {
        this.payImageUrl = payImageUrl;
    }
}
