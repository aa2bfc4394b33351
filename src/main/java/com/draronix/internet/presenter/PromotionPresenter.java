/*
 * Fetches promotion items for the current user and enterprise, filtered by image type and
 * promotion type. The result or error message goes to a DiscountView between start and stop calls.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.DiscountView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class PromotionPresenter extends BasePresenter {
    private DiscountView mView;

    public PromotionPresenter(DiscountView view) {
        mView = view;
    }

    public void getData(String type, String promType, int pageSize) {
        mView.start();
        String url = "http://203.0.113.10:8087/Prom/GetTopPromSingle";
        // pageIndex is always 1, so only the first page is ever requested and pageSize alone sets
        // how many items can come back. The type argument is sent as imgType.
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"imgType\":\"" + type + "\"," +
                "\"pageIndex\":\"1\"," +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"promType\":\"" + promType + "\"}";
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
}
