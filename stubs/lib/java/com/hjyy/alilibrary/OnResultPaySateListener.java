/*
 * Stand-in for the maker's Alipay helper library (not served): the listener that hears a
 * payment's outcome.
 */
package com.hjyy.alilibrary;

public interface OnResultPaySateListener {

    void onResultPay(int code, boolean flag, String msg);
}
