package zzsk.com.basic_module.view.doubletime.bean;

/**
 * 选择的日期类型
 */
public enum DateType {
    /** 年月日时分 */
    TYPE_ALL,
    /** 年月日 */
    TYPE_YMD
}
