/*
 * Manages the user's points cart through one endpoint whose type field picks the action. getData()
 * sends getGwc to list the cart, update() sends changeNum with a new quantity, and delete() sends
 * delGoods with num fixed at zero. Each call brackets its request with the view's start() and
 * stop(). List failures go to error(), while update and delete failures both go to updateError().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.JFShoopingcarView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JFShoopingCarPresenter extends BasePresenter {

    private JFShoopingcarView mView;

    public JFShoopingCarPresenter(JFShoopingcarView view) {
        this.mView = view;
    }

    /*获取购物车数据*/
    public void getData(){
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCart", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"getGwc\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            // Unlike the other callbacks this one declares no JSONException, which compiles only
            // while the view's getData() declares none either.
            @Override
            public void loadValue(JSONObject json) {
                mView.stop();
                mView.getData(json);
            }
        });
    }
    /*改变购物出数量*/
    public void update(String goodsId,float num){
        mView.start();
        // num is a float, and string concatenation prints it with a decimal point, so a quantity
        // of 2 is sent as "num":"2.0".
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCart", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"changeNum\",\"goodsId\":\""+goodsId+"\",\"num\":\""+num+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.updateError(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.update(json);
            }
        });
    }
    /*删除购物出商品*/
    public void delete(String goodsId){
        mView.start();
        // Removal needs no quantity from the caller; the body always carries "num":"0" next to
        // type delGoods.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCart", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"delGoods\",\"goodsId\":\""+goodsId+"\",\"num\":\"0\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                // A failed delete reports through updateError(), the same callback as a failed
                // quantity change, so the view handles both the same way.
                mView.updateError(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.delete(json);
            }
        });
    }
}
