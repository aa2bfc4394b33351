/*
 * Loads the home screen with two chained requests. home() posts the current user and enterprise
 * ids from SharedPreferencesUtils to the floor endpoint and hands the JSON to the view. It then
 * calls moudle() to fetch the app module list. Each request is bracketed by the view's start() and
 * stop(), and failures go to error().
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.HomeView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class HomePresenter extends BasePresenter {

    private HomeView mView;

    public HomePresenter(HomeView view) {
        this.mView = view;
    }

    /*获取首页数据*/
    public void home(){
        // This start() is matched by the stop() in whichever callback fires, and moudle() then
        // calls start() again for its own request.
        mView.start();
        // This body sends the enterprise id under the key entid, all lower case, while moudle()
        // sends entId.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Img/GetFloorInfo", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+
                "\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
                // The module request is attempted after a failure too, so a broken floor call does
                // not stop the module list from being requested.
                moudle();
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getHomeData(json);
                moudle();
            }
        });
    }
    /*获取首页模块*/
    public void moudle(){
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Img/GetAppModule", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+
                "\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.getMoudleDta(json);
            }
        });
    }
}
