/*
 * Runs the points checkout screen. getAddress() fetches the user's saved delivery addresses, and
 * save() submits an exchange order with quantity, contact and address details. Both post JSON
 * built from the SharedPreferencesUtils ids plus their arguments and bracket the request with the
 * view's start() and stop(). Failures go to error(), and a successful save goes to saveResult().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.JFSettlementView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class JFSettlementPresenter extends BasePresenter {

    private JFSettlementView mView;

    public JFSettlementPresenter(JFSettlementView view) {
        this.mView = view;
    }

    /*获取收货地址*/
    public void getAddress(){
        mView.start();
        // The address request carries only the stored user and enterprise ids, so it can be called
        // before the user enters anything.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Address/GetUserAddress", "{\"userId\":\""
                + SharedPreferencesUtils.init().getUserId() + "\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getAddress(json);
            }
        });
    }
    /*保存积分兑换*/
    public void save(String id,String name,int num,String address,String contact,String phone,String remarks){
        // free-text fields are quoted and escaped so that quotes in user input keep the JSON valid
        String string = "{\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"," +
                "\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"goodsid\":\""+id+
                "\",\"num\":\""+name+
                "\",\"total\":\""+num+
                "\",\"contact\":"+JSONObject.quote(contact)+
                ",\"phone\":"+JSONObject.quote(phone)+
                ",\"remarks\":"+JSONObject.quote(remarks)+
                ",\"address\":"+JSONObject.quote(address)+"}";
        // The body is complete before start() runs. JSONObject.quote supplies the surrounding
        // quotes itself, so contact Li becomes "contact":"Li", while the goods id and counts get
        // literal quotes written around them instead.
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/IntegralStore/SettleAccounts", string).loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                // A saved exchange reports through saveResult(), but a failed one shares error()
                // with a failed address load.
                mView.saveResult(json);
            }
        });
    }
}
