/*
 * Loads group promotions for the signed-in user and adds a promotion bundle to the cart, reporting
 * each outcome to a MealView. Both methods follow the same sequence. They call start on the view,
 * then post a JSON body built from the caller's arguments and the user and enterprise ids read
 * through SharedPreferencesUtils. In either callback they call stop before passing on the response
 * or the error message.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.MealView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class MealPresenter extends BasePresenter {
    private MealView mView;

    public MealPresenter(MealView view) {
        mView = view;
    }

    public void getData(String type) {
        mView.start();
        String url = "http://203.0.113.10:8087/Prom/GetGroup";
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"promType\":\"" + type + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.error(errMsg);
            }
        });
    }

    /**
     * Failures go to add_error rather than error, so the view can tell a failed cart add from a
     * failed group load. nums is a float written into a string, so 3f is sent as "num":"3.0".
     */
    public void add(String fabh, float nums) {
        mView.start();
        String url = "http://203.0.113.10:8087/Cart/AddCartGroup";
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"fabh\":\"" + fabh + "\"," +
                "\"bs\":\"XQ\"," +
                "\"cartType\":\"APP\"," +
                "\"num\":\"" + nums + "\"}";
        HttpHelperV2.setValue(url, parmas).loadDateV2(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.add(json);
            }

            @Override
            public void loadError(String errMsg) {
                mView.stop();
                mView.add_error(errMsg);
            }
        });
    }
}
