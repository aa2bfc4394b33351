/*
 * Signs a user in. login() first checks that the password and then the username are non-empty,
 * then posts them with the login type to the login endpoint and passes the reply to the view's
 * login(). It sends no stored user or enterprise id.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {

    private LoginView mView;

    public LoginPresenter(LoginView view) {
        this.mView = view;
    }

    public void login(String username, String password, String type) {
        // An empty password or an empty username returns silently, with no call to start(), stop()
        // or error() on the view, and a null argument throws NullPointerException at these checks.
        if (!password.isEmpty()){
            if (username.isEmpty()){
                return;
            }
            // start() comes after the checks, so the loading state is entered only when a request
            // is actually sent.
            mView.start();
            // values are quoted and escaped so that quotes in user input keep the JSON valid
            HttpHelperV2.setValue("http://203.0.113.10:8087" +
                    "/Users/AppLogin", "{\"UserName\":"+JSONObject.quote(username)+",\"loginType\":"+JSONObject.quote(type)+",\"PassWord\":"+JSONObject.quote(password)+"}").loadDateV2(new OnLoadResult() {
                @Override
                public void loadError(String errorMessage) {
                    mView.stop();
                    mView.error(errorMessage);
                }

                @Override
                public void loadValue(JSONObject json) throws JSONException {
                    mView.stop();
                    mView.login(json);
                }
            });
        }
    }
}
