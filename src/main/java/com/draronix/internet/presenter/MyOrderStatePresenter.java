/*
 * Queries orders with caller-chosen filters and paging, fetches order details and loads the order
 * status list, reporting to a MyOrderStateView. Every method brackets its request with start on
 * the view and stop in both callbacks. All three deliver successful responses through the one
 * getData method, so a view that calls more than one of them must tell the payloads apart itself.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.MyOrderStateView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class MyOrderStatePresenter extends BasePresenter {
    private MyOrderStateView mView;

    public MyOrderStatePresenter(MyOrderStateView view) {
        mView = view;
    }

    public void getOrder(String days, String status, String orderNo, int pageIndex, int pageSize) {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/OrderQuery";
        // Unlike the other fields, orderNo goes through JSONObject.quote, which adds the
        // surrounding quotes and escapes quotes and backslashes, so a search text such as a"b
        // still yields one JSON string. days and status are inserted as given.
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"days\":\"" + days + "\"," +
                "\"status\":\"" + status + "\"," +
                "\"strWhere\":" + JSONObject.quote(orderNo) + "," +
                "\"pageIndex\":\"" + pageIndex + "\"," +
                "\"pageSize\":\"" + pageSize + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    public void getOrderDetails() {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/OrderQueryDt";
        // Same endpoint and URL-only form, with no body, as MyOrderPresenter.getOrderDetails.
        HttpHelperV2.setValue(url).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    public void getOrderState() {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/OrderStatus";
        // Sends only the URL with no body and takes no arguments, so the request carries no user
        // or enterprise id.
        HttpHelperV2.setValue(url).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });

    }
}
