/*
 * Carries one line item of an order as a mutable bean whose fields stay null, or false for
 * evalute, until a setter fills them. All fields except evalute are strings, so numbers such as
 * shnum and shprice are kept exactly as given and never parsed here.
 */
package com.draronix.bean.mine;

/**
 * 订单详情中的一条商品
 */
public class OrderTrackBean {
    private String id;
    private String shimg;
    private String shname;
    private String shgg;
    private String shnum;
    private String shprice;
    private String goodid;
    private String amount;
    private boolean evalute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShimg() {
        return shimg;
    }

    public void setShimg(String shimg) {
        this.shimg = shimg;
    }

    public String getShname() {
        return shname;
    }

    public void setShname(String shname) {
        this.shname = shname;
    }

    public String getShgg() {
        return shgg;
    }

    public void setShgg(String shgg) {
        this.shgg = shgg;
    }

    public String getShnum() {
        return shnum;
    }

    public void setShnum(String shnum) {
        this.shnum = shnum;
    }

    public String getShprice() {
        return shprice;
    }

    public void setShprice(String shprice) {
        this.shprice = shprice;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Read through an is-prefixed getter, the usual bean form for a boolean property.
     */
    public boolean isEvalute() {
        return evalute;
    }

    public void setEvalute(boolean evalute) {
        this.evalute = evalute;
    }
}
