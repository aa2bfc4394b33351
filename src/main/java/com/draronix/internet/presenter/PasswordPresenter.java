/*
 * Changes the current user's password by sending the old and new passwords with the user and
 * enterprise ids. The response or error message goes to a PasswordView between start and stop
 * calls.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class PasswordPresenter extends BasePresenter {
    private PasswordView mView;

    public PasswordPresenter(PasswordView view) {
        mView = view;
    }

    public void update(String oldPwd, String newPwd) {
        mView.start();
        String url = "http://203.0.113.10:8087/Users/UpdateUserPwd";
        // Both passwords go through JSONObject.quote, which supplies the quotes and escapes
        // characters such as " and \, so a password containing them stays a valid JSON string.
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"oldPwd\":" + JSONObject.quote(oldPwd) + "," +
                "\"newPwd\":" + JSONObject.quote(newPwd) + "}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.update(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }
}
