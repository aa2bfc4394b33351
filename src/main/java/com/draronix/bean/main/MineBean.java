/*
 * Holds one label and value pair; the name is fixed by the constructor while the value can be
 * replaced through setValue, and MineFragment fills its statistics grid with these.
 */
package com.draronix.bean.main;

/**
 * 名称/值 一行（新增采购表单）
 */
public class MineBean {

    private String name;
    private String value;

    public MineBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
