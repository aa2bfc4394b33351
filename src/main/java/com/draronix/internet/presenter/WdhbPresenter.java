/*
 * Loads one page of the user's red envelopes and passes it to a GetDataView. start and stop wrap
 * the request, and errors go to the view's error.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GetDataView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class WdhbPresenter extends BasePresenter {
    private GetDataView mView;

    public WdhbPresenter(GetDataView mView) {
        this.mView = mView;
    }

    //获取我的红包数据
    public void getData(int pageIndex, int pageSize) {
        mView.start();
        // The same RedEnvelopes endpoint is used by SettlementPresenter.getHb, but here no target
        // or money is sent. The page numbers are put in as quoted strings, so pageIndex 1 with
        // pageSize 10 is sent as "1" and "10".
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/RedEnvelopes", "{\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize + "\"}")
                .loadDateV2(new OnLoadResult() {

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getData(jsonObject);
                    }
                });
    }
}
