/*
 * Loads the preselection data for the hot-search screen. getData starts the view and posts the
 * stored enterprise id with the display level to Goods/SearchIndex, the endpoint
 * SearchGoodsPresenter.preselection also uses. It stops the view in both callbacks before
 * forwarding the JSONObject to getData or the message to error.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.SearchHotView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class SearchHotPresenter extends BasePresenter {
    private SearchHotView mView;

    public SearchHotPresenter(SearchHotView mView) {
        this.mView = mView;
    }

    /**
     * Reads its arguments as key, value pairs. A trailing key without a value is dropped, and a
     * JSONException from put becomes an IllegalArgumentException.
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
     * 搜索商品页面数据预加载
     *
     * @param parameter 显示级别 1 首页 2 分类
     */
    public void getData(String parameter) {
        mView.start();
        // The body holds only entId and parameter, for example parameter "1" for the first display
        // level.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Goods/SearchIndex", jsonBody("entId", SharedPreferencesUtils.init().getEntId(), "parameter", parameter))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getData(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
