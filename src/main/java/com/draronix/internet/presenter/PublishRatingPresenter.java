/*
 * Submits a product review with image files and reports the result or error message to a
 * PublishRatingView, calling start before the request and stop in both callbacks.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.PublishRatingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class PublishRatingPresenter extends BasePresenter {
    private PublishRatingView mView;

    public PublishRatingPresenter(PublishRatingView view) {
        mView = view;
    }

    //商品评论维护
    public void getData(String goodsId, String id, String orderNum, String text, float starNum, int qualityId, int replyId, ArrayList<File> files) {
        mView.start();
        String url = "http://203.0.113.10:8087/Goods/RedactCriticism";
        // goodsId is sent as articleId and id as Id. Only the review text goes through
        // JSONObject.quote, so quotes or line breaks typed by the user are escaped. starNum is a
        // float written as text, so 4f becomes "starLevel":"4.0".
        String parmas = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"articleId\":\"" + goodsId + "\"," +
                "\"orderNo\":\"" + orderNum + "\"," +
                "\"content\":" + JSONObject.quote(text) + "," +
                "\"starLevel\":\"" + starNum + "\"," +
                "\"superriorId\":\"" + qualityId + "\"," +
                "\"Id\":\"" + id + "\"," +
                "\"repalyId\":\"" + replyId + "\"}";
        // The files list is passed along with the body in the three-argument setValue form, unlike
        // the body-only calls in the other presenters.
        HttpHelperV2.setValue(url, parmas, files).loadDateV2(new OnLoadResult() {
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
