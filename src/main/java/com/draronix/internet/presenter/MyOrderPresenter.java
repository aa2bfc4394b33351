/*
 * Queries the user's orders, fetches order details, confirms receipt of an order and re-adds a
 * past order to the cart, all against one MyOrderView. Each method calls start on the view and
 * issues a request to its own endpoint. In both callbacks it calls stop before forwarding the JSON
 * or the error text. getOrder and getOrderDetails deliver through the same view getData method, so
 * the view cannot tell their responses apart by callback alone.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.MyOrderView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class MyOrderPresenter extends BasePresenter {
    private MyOrderView mView;

    public MyOrderPresenter(MyOrderView view) {
        mView = view;
    }

    public void getOrder(String status, int pageIndex) {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/OrderQuery";
        // Paging is fixed at 10 rows, with days set to 0 and an empty strWhere, so only status and
        // pageIndex vary. MyOrderStatePresenter calls the same endpoint with those values supplied
        // by the caller.
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"days\":\"0\"," +
                "\"status\":\"" + status + "\"," +
                "\"strWhere\":\"\"," +
                "\"pageIndex\":\"" + pageIndex + "\"," +
                "\"pageSize\":\"10\"}";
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
        // Only the URL is sent here, with no request body, unlike OrderDetailsPresenter, which
        // posts user, enterprise and order number to this endpoint.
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

    public void receivingGoods(String orderId) {
        mView.start();
        String url = "http://203.0.113.10:8087/Order/UpOrderStatus";
        // This body uses lowercase userid and orderid keys, while getOrder and againBuy use
        // userId, so key casing must be kept per endpoint.
        String parmas = "{\"userid\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"orderid\":\"" + orderId + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) {
                mView.stop();
                mView.receivingGoods(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    public void againBuy(String mark) {
        mView.start();
        String url = "http://203.0.113.10:8087/Cart/OnceAgain";
        // The mark argument is sent as billNo, and failures go to buy_error instead of error.
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"billNo\":\"" + mark + "\"," +
                "\"cartType\":\"APP\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.againBuy(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.buy_error(errMsg);
            }
        });
    }
}
