/*
 * Holds a shared currency-symbol string for display text.
 */
package zzsk.com.basic_module.utils;

public class SymbolHelp {
    /** 人民币符号 */
    public static final String rmb = "¥";
}
