/*
 * Loads the data for the second registration step as one chain of three requests. getRegisterData
 * fetches the user's existing material and then calls getBusiness for the merchant types.
 * getBusiness in turn calls getYhjg for the enterprise list. Each next request is issued whether
 * the previous one succeeded or failed. start is called only in getBusiness and stop only in
 * getYhjg's callbacks, so the busy state covers the last two requests, and one run can report up
 * to three errors.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.Register2View;

import org.json.JSONException;
import org.json.JSONObject;

public class Register2Presenter extends BasePresenter {
    private Register2View mView;

    public Register2Presenter(Register2View mView) {
        this.mView = mView;
    }

    /**
     * Builds the JSON body from key, value pairs given as strings. Unpaired trailing keys are
     * skipped, and null values become the text null.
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
     * 获取注册信息
     *
     * @param phone 手机号
     */
    public void getRegisterData(String phone, String entId) {
        // There is no start here, because the busy state begins in getBusiness.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Users/AcquireMaterial", jsonBody("telphone", phone, "entId", entId))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        // The next request is issued before the view handles this result.
                        getBusiness();

                        mView.getRegisterData(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        getBusiness();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 加载企业信息
     */
    public void getYhjg() {
        // Only the address is given, with no body. When called directly rather than from
        // getBusiness, stop reaches the view without a preceding start.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Entdoc/GetEntdoc")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getEntId(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 加载商户类型
     */
    public void getBusiness() {
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.1:8087/Business/ClientType")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        // getYhjg runs in both branches, so the enterprise list is requested even
                        // when the merchant types fail.
                        getYhjg();
                        mView.getBusiness(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        getYhjg();
                        mView.error(msg);
                    }
                });
    }
}
