/*
 * Fetches one page of top articles for the current enterprise and hands the response or error
 * message to a MessageView, bracketed by start and stop calls on that view.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.MessageView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class MessagePresenter extends BasePresenter {
    private MessageView mView;

    public MessagePresenter(MessageView view) {
        mView = view;
    }

    public void getData(int pageIndex, int pageSize) {
        mView.start();
        String url = "http://203.0.113.10:8087/Article/GetTopArticle";
        // Only pageIndex and pageSize vary, while channel, category, num and articleId are fixed.
        // Both page numbers are sent as quoted strings, so page 2 of size 20 becomes
        // "pageIndex":"2","pageSize":"20".
        String parmas = "{\"entid\":\"" + SharedPreferencesUtils.init().getEntId() + "\"," +
                "\"channel\":\"6\"," +
                "\"category\":\"\"," +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"pageIndex\":\"" + pageIndex + "\"," +
                "\"num\":\"1\",\"articleId\":\"\"}";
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
