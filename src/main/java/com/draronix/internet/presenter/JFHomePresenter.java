/*
 * Drives the points-store home page. getData() loads the first size items of a floor type,
 * getMore() loads a later page of the same floor, and add() adds goods to the user's points cart.
 * getData() and getMore() post to the same floor endpoint and both deliver to the view's
 * getData(), so the callback alone does not tell a first load from a paged one. Only the request
 * shape differs: num in the first, pageIndex plus pageSize in the second. Cart failures go to
 * addError().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.JFhomeView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JFHomePresenter extends BasePresenter {

    private JFhomeView mView;

    public JFHomePresenter(JFhomeView view) {
        this.mView = view;
    }

    /*获取积分商城首页数据*/
    public void getData(String type,int size){
        mView.start();
        // The floor key is sent exactly as flootType, and changing its spelling changes the
        // request body.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralFloor", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"num\":\""+size+"\",\"flootType\":\""+type+"\"}").loadDateV2(new OnLoadResult() {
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
    /*获取积分商城更多*/
    public void getMore(String type,int page,int size){
        mView.start();
        // For page 2, size 10 and type hot, the body carries
        // "pageIndex":"2","pageSize":"10","flootType":"hot".
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/IntegralFloor", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"pageIndex\":\""+page+"\",\"pageSize\":\""+size+"\",\"flootType\":\""+type+"\"}").loadDateV2(new OnLoadResult() {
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
        // This is the same cart request, with type addgwc, as the one sent by the goods detail
        // screen's add().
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
