/*
 * Loads the sign-in rules with one request to the SingInCalendar endpoint, using type Rule with
 * the stored entId and userId. It shows the loading state with start and stop around the request,
 * and passes the result or error to a GetDataView.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GetDataView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class SignRulePresenter extends BasePresenter {
    private GetDataView mView;

    public SignRulePresenter(GetDataView mView) {
        this.mView = mView;
    }

    //获取签到规则
    public void getData() {
        mView.start();
        // Only the type value, Rule, sets this apart from the sign and history requests that use
        // the same endpoint.
        HttpHelperV2.setValue("http://203.0.113.10:8087/SignIn/SingInCalendar", "{\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"Rule\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException{
                        mView.stop();
                        mView.getData(jsonObject);
                    }
                });
    }
}
