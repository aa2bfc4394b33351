package com.hjyy.wxlibrary;

/**
 * Stand-in for the maker's WeChat-pay helper library (com.hjyy.wxlibrary, not served): the answer of one
 * Util.httpPost/httpGet call, delivered on the main thread (written from PayUtils' calls).
 */
public interface OnLoadData {

    void error(String msg);

    void getData(String strJson);
}
