/*
 * Looks up shipment tracking. getData() posts the user and enterprise ids with an express number
 * and company to the logistics endpoint, hands the reply to GetDataView and brackets the request
 * with start() and stop().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GetDataView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class LogisticsPresenter extends BasePresenter {
    private GetDataView mView;

    public LogisticsPresenter(GetDataView view) {
        this.mView = view;
    }
    /*获取物流查询*/
    public void getData(String number,String company){
        mView.start();
        // number and company are pasted between quotes unchanged, so number x1 and company y2 give
        // "expressNumber":"x1","expressCompany":"y2".
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Order/Logistics", "{\"userId\":\""
                + SharedPreferencesUtils.init().getUserId() + "\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"expressNumber\":\""+number+"\",\"expressCompany\":\""+company+"\"}").loadDateV2(new OnLoadResult() {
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
