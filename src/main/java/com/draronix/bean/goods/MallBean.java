/*
 * Serializable data holder used two ways, so it can travel in an Intent or Bundle. muodleimage and
 * modulename are set only by the two-argument constructor; the no-argument constructor leaves them
 * 0 and null. The remaining String fields have setters and getters and carry order data.
 */
package com.draronix.bean.goods;

import java.io.Serializable;

/**
 * 侧滑菜单行(图标、名称)，也作订单列表传给订单详情的订单数据
 */
public class MallBean implements Serializable {
    /**
     * Neither this nor modulename has a setter, so both are fixed at construction.
     */
    private int muodleimage;
    private String modulename;
    private String fukuanstatus;
    private String dingdanbh;
    private String add_time;
    private String dingdanjine;
    private String fukuanName;
    /**
     * These fields, including price, are plain Strings; the class does no parsing, formatting or
     * arithmetic on them.
     */
    private String zffs;
    private String price;

    public MallBean() {
    }

    public MallBean(int muodleimage, String modulename) {
        this.muodleimage = muodleimage;
        this.modulename = modulename;
    }

    public int getMuodleimage() {
        return muodleimage;
    }

    public String getModulename() {
        return modulename;
    }

    public String getFukuanstatus() {
        return fukuanstatus;
    }

    public void setFukuanstatus(String fukuanstatus) {
        this.fukuanstatus = fukuanstatus;
    }

    public String getDingdanbh() {
        return dingdanbh;
    }

    public void setDingdanbh(String dingdanbh) {
        this.dingdanbh = dingdanbh;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDingdanjine() {
        return dingdanjine;
    }

    public void setDingdanjine(String dingdanjine) {
        this.dingdanjine = dingdanjine;
    }

    public String getFukuanName() {
        return fukuanName;
    }

    public void setFukuanName(String fukuanName) {
        this.fukuanName = fukuanName;
    }

    public String getZffs() {
        return zffs;
    }

    public void setZffs(String zffs) {
        this.zffs = zffs;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
