/*
 * Requests a pharmacy list for the current user and hands the reply to the DrugView's getDruData,
 * with start before the request and stop in both callbacks.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.DrugView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class DrugstorePresenter extends BasePresenter {
    private DrugView mView;

    public DrugstorePresenter(DrugView mView) {
        this.mView = mView;
    }

    // Escapes a value placed inside a JSON string literal
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public void getData(String range,int num){
        mView.start();
        // imgType is always sent empty. num goes in as a quoted integer, so 5 becomes "5", and
        // range is escaped and sent under ArrondiType.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Brand/GetPharmacy",
                "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"imgType\":\"\"," +
                        "\"num\":\""+num+"\"," +
                        "\"ArrondiType\":\""+escape(range)+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String error) {
                mView.stop();
                mView.error(error);
            }

            @Override
            public void loadValue(JSONObject value) throws JSONException {
                mView.stop();
                mView.getDruData(value);
            }
        });
    }
}
