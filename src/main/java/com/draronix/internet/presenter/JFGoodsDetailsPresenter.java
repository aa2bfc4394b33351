/*
 * Backs the points-store goods detail screen. getData() fetches one goods item by id for the
 * current enterprise, and add() puts a quantity of it into the current user's points cart. Both
 * post a hand-built JSON body through HttpHelperV2 and bracket the call with the view's start()
 * and stop(). Each routes its results to its own view callbacks, and a failed add() goes to
 * addError() rather than error().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.JFGoodsDetailsView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JFGoodsDetailsPresenter extends BasePresenter {

    private JFGoodsDetailsView mView;

    public JFGoodsDetailsPresenter(JFGoodsDetailsView view) {
        this.mView = view;
    }

    /*获取详情数据*/
    public void getData(String goodsId){
        mView.start();
        // goodsId is pasted between quotes as given, so goodsId 42 yields a body of
        // {"entId":"<ent>","goodsId":"42"}.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralGoods", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"goodsId\":\""+goodsId+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getData(json);
            }
        });
    }
    /*添加购物车*/
    public void add(String goodsId,int num){
        mView.start();
        // The cart endpoint is told the action through type, here addgwc, and num is sent inside
        // quotes, so a count of 3 becomes "num":"3".
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralCart", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"type\":\"addgwc\",\"goodsId\":\""+goodsId+"\",\"num\":\""+num+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.addError(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.add(json);
            }
        });
    }
}
