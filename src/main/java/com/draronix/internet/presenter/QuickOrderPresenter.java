/*
 * Sends quick-order requests: a search for goods by item number or name, and adding one product to
 * the cart. Each public method marks the view busy, then builds a JSON body from its argument plus
 * the enterprise and user ids read through SharedPreferencesUtils, and hands it to HttpHelperV2.
 * Each callback first clears the busy state with stop, then passes the parsed JSONObject or the
 * error message on to the view.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.QuickOrderView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class QuickOrderPresenter extends BasePresenter {
    private QuickOrderView mView;

    public QuickOrderPresenter(QuickOrderView mView) {
        this.mView = mView;
    }

    /**
     * Turns alternating key, value arguments into a JSON object string, so jsonBody("a", "1", "b",
     * "2") gives an object with a set to "1" and b set to "2". The loop needs a value after each
     * key, so with an odd count the last key is dropped.
     */
    private static String jsonBody(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // String.valueOf turns a null value into the text null, so every value goes out as
                // a JSON string. A repeated key keeps its later value.
                body.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so the request methods need no try
            // block.
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    /**
     * 加入购物车
     *
     * @param id 货号, 产品id
     */
    public void addCar(String id) {
        // Marks the view busy, and both callbacks below undo it with stop.
        mView.start();
        // The cart request sends the product under IdOrNum and the stored ids under entId and
        // userId.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Cart/SetCarProducts", jsonBody("entId", SharedPreferencesUtils.init().getEntId(), "userId", SharedPreferencesUtils.init().getUserId(), "IdOrNum", id))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.addCar(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        // Cart failures have their own view callback, while search failures below
                        // go to error.
                        mView.addCarError(msg);
                    }
                });
    }

    /**
     * 获取数据
     *
     * @param searchValue 货号或者名称
     */
    public void getData(String searchValue) {
        mView.start();
        // Here the enterprise id is sent under entid, spelled differently from entId in addCar.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Goods/SearchFastGoods", jsonBody("entid", SharedPreferencesUtils.init().getEntId(), "userId", SharedPreferencesUtils.init().getUserId(), "searchValue", searchValue))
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
