/*
 * Loads one page of expense records: getData marks the view busy and posts the stored enterprise
 * and user ids with the page index and size. On either outcome it stops the view, then passes the
 * JSONObject to getData or the message to error.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GetDataView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class RecordPresenter extends BasePresenter {
    private GetDataView mView;

    public RecordPresenter(GetDataView mView) {
        this.mView = mView;
    }

    public void getData(int index, int count) {
        mView.start();
        // The body is concatenated by hand. getData(2, 10) sends pageIndex "2" and pageSize "10"
        // as strings after the two ids.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Order/ExpenseCalendar", "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\",\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"pageIndex\":\"" + index + "\",\"pageSize\":\"" + count + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getData(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
