/*
 * Signs the user in and loads their sign-in history. Both methods post to the same SingInCalendar
 * endpoint with the stored entId and userId. Only the type field differs, and it picks which
 * action the server runs. Each method wraps its request in start and stop, sends errors to the
 * view's error, and sends results to a separate view method.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.SignView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class SignPresenter extends BasePresenter {
    private SignView mView;

    public SignPresenter(SignView mView) {
        this.mView = mView;
    }

    //签到
    public void sign() {
        mView.start();
        // type ReturnSign asks the endpoint to record today's sign-in. The response goes to sign.
        HttpHelperV2.setValue("http://203.0.113.10:8087/SignIn/SingInCalendar", "{\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"ReturnSign\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.sign(jsonObject);
                    }
                });
    }

    //获取历史记录
    public void getHistory() {
        mView.start();
        // type RecordSign asks the same endpoint for past sign-ins. The response goes to
        // getHistory.
        HttpHelperV2.setValue("http://203.0.113.10:8087/SignIn/SingInCalendar", "{\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"RecordSign\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getHistory(jsonObject);
                    }
                });
    }
}
