/*
 * Pages through the current user's points history. getData() posts page, size and the type getJFLS
 * to the points center endpoint and passes the result to GetDataView, with start() and stop()
 * bracketing the request and failures going to error().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GetDataView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JflshPresenter extends BasePresenter {

    private GetDataView mView;

    public JflshPresenter(GetDataView view) {
        this.mView = view;
    }

    /*获取积分流水列表*/
    public void getData(int page, int size){
        mView.start();
        // For page 3 and size 15, the body ends "type":"getJFLS","page":"3","size":"15", and
        // nothing but the stored ids and these numbers is sent.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCenter", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"getJFLS\",\"page\":\""+page+"\",\"size\":\""+size+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }
        });
    }
}
