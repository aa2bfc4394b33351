/*
 * Loads the available payment types, requests payment data for an order and reports a completed
 * payment's status, all to one PayView. style and pay post to the same host with
 * HttpHelperV2.loadDateV2, while update posts to a separate host through the older
 * HttpHelper.loadDate. Each method calls start first and calls stop in both callbacks before
 * handing over the JSON or error message. All three report failures through the view's error
 * method.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.PayView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class PayPresenter extends BasePresenter {
    private PayView mView;

    public PayPresenter(PayView view) {
        mView = view;
    }

    //获取支付类型
    public void style() {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/PaymentType";
        // rank is fixed at 1, so only the enterprise id varies between calls.
        String parmas = "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"rank\":\"1\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.style(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }


    //支付订单
    public void pay(String orderNo) {
        mView.start();
        String url = "http://203.0.113.10:8087/Apliay/AppPayAlipay";
        String parmas = "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"orderNo\":\"" + orderNo + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.pay(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }


    //修改支付后的订单状态
    public void update(String strWhere, float money, String djbh, String payCount, String payOrder) {
        mView.start();
        String url = "http://payment.example:9001/jiekou/app_payment_status.ashx";
        // The time field is always an empty string, and czy is read with getStringVlue("id")
        // instead of getUserId. money is a float written as text, so 12.5f is sent as
        // "amount":"12.5".
        String parmas = "{\"pay\":\"" + strWhere + "\"," +
                "\"amount\":\"" + money + "\"," +
                "\"djbh\":\"" + djbh + "\"," +
                "\"time\":\"" + "" + "\"," +
                "\"czy\":\"" + SharedPreferencesUtils.init().getStringVlue("id") + "\"," +
                "\"paycount\":\"" + payCount + "\"," +
                "\"payorder\":\"" + payOrder + "\"}";
        // This request goes through HttpHelper.loadDate, not the V2 helper used by the other two
        // methods.
        HttpHelper.setValue(url, parmas).loadDate(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) {
                mView.stop();
                mView.update(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }
}
