/*
 * Loads the current user's points orders one page at a time. getOrder() posts page, size and the
 * type getDD to the points center endpoint and gives the JSON to the view's getOrder(), with
 * start() and stop() bracketing each request.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.JFOrderView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JFOrderPresenter extends BasePresenter {

    private JFOrderView mView;

    public JFOrderPresenter(JFOrderView view) {
        this.mView = view;
    }

    /*获取订单列表*/
    public void getOrder(int page,int size){
        mView.start();
        // Numbers are concatenated inside quotes, so page 1 and size 20 are sent as
        // "page":"1","size":"20" rather than as JSON numbers.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCenter", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+
                "\",\"type\":\"getDD\",\"page\":\""+page+
                "\",\"size\":\""+size+
                "\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getOrder(json);
            }
        });
    }
}
