/*
 * Backs the first registration step: verifying a picture captcha, sending a verification code to a
 * phone number, and checking a phone number with the server. The three methods are independent.
 * Each starts the view and posts a small JSON body built by jsonBody. Either callback then stops
 * the view, forwarding the JSONObject to the view method of the same name or the message to error.
 * No stored enterprise or user id is sent.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.Register1View;

import org.json.JSONException;
import org.json.JSONObject;

public class Register1Presenter extends BasePresenter {
    private Register1View mView;

    public Register1Presenter(Register1View mView) {
        this.mView = mView;
    }

    /**
     * Pairs are read two at a time, so jsonBody("phone", "138") gives a one-field object. A lone
     * trailing key would be ignored, because i + 1 must stay below the length.
     */
    private static String jsonBody(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    /**
     * 图形验证码校验
     */
    public void check(String code, String cookid) {
        mView.start();
        // The captcha text is sent as loginCode, together with cookid passed through unchanged.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/SecurityCodeVerify", jsonBody("loginCode", code, "cookid", cookid))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.check(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void send(String phone) {
        mView.start();
        // Only the phone number is posted, and the reply goes to the view's send callback.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/SendNote", jsonBody("phone", phone))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.send(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 核对手机
     */
    public void phone(String phone) {
        mView.start();
        // Here the number is sent under telphone, not phone as in send, so the two keys are not
        // interchangeable.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/PhoneVerify", jsonBody("telphone", phone))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.phone(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
