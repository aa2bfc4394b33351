/*
 * Supplies the goods search screen. preselection loads the data shown before a search for a given
 * display level, and search fetches one page of matching goods. Both start the view and post a
 * jsonBody string that includes the stored enterprise id. In either callback they stop the view
 * before passing the JSONObject on or the message to error.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.SearchView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class SearchGoodsPresenter extends BasePresenter {
    private SearchView mView;

    public SearchGoodsPresenter(SearchView view) {
        mView = view;
    }

    /**
     * Builds a JSON object string from key, value pairs, skipping a trailing key that has no value
     * and writing null values as the text null.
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
    public void preselection(String parameter) {
        mView.start();
        // Only the enterprise id and the parameter are sent, and the parameter goes out as given.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Goods/SearchIndex", jsonBody("entId", SharedPreferencesUtils.init().getEntId(), "parameter", parameter))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.getPreselection(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 搜索
     *
     * @param value      首页搜索关键字
     * @param isKc       是否有库存 是1 不是0
     * @param tags       跳转的类型 1 新品 2 热销 3 特价 4 清货
     * @param CategoryId 商品分类ID
     * @param index      当前页
     * @param count      显示个数
     */
    public void search(String value, String isKc, String tags, String CategoryId, int index, int count) {
        mView.start();
        // Login_Id and letter are always empty strings. search("tea", "1", "", "", 1, 20) sends
        // searchValue "tea", isKc "1", pageIndex "1" and pageSize "20", besides the stored ids.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Goods/SearchGoodsList", jsonBody("userId", SharedPreferencesUtils.init().getUserId(), "entId", SharedPreferencesUtils.init().getEntId(), "Login_Id", "", "searchValue", value, "letter", "", "isKc", isKc, "tags", tags, "CategoryId", CategoryId, "pageIndex", String.valueOf(index), "pageSize", String.valueOf(count)))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getSearch(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
