/*
 * Drives the lottery screen. draw() runs one draw for the current user, getPrize() redeems a prize
 * code, and getCount() starts a chain that loads the remaining draw count, then the draw history,
 * then the rules. The chain shares one loading state: getCount() calls start(), getHistory() calls
 * neither start() nor stop(), and only getRules() calls stop(). The view therefore stays in its
 * loading state until the third request finishes, and each step moves on whether it succeeded or
 * failed.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.LuckDrawView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

/**
 * 抽奖
 */
public class LuckDrawPresenter extends BasePresenter {

    private LuckDrawView mView;

    public LuckDrawPresenter(LuckDrawView view) {
        this.mView = view;
    }
    /////////////////////////*抽奖*///////////////////////
    public void draw(){
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Lottery/Lottery", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.draw(json);
            }
        });
    }
    /*获取抽奖次数*/
    public void getCount(){
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Lottery/LotteryCount", "{\"entId\":\""
                + SharedPreferencesUtils.init().getEntId() +
                "\",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                // getHistory() is fired before the count or the error is reported, so the next
                // request is already under way while the view handles this reply.
                getHistory();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                getHistory();
                mView.count(json);
            }
        });
    }
    /*获取抽奖历史*/
    private void getHistory(){
        // This one-argument setValue sends only the URL, with no user or enterprise ids in the
        // request.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Lottery/LotteryHisPre").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                // A failure here still continues to getRules(), so every path through the chain
                // reaches a stop() there.
                getRules();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                getRules();
                mView.history(json);
            }
        });
    }
    /*获取抽奖规则*/
    private void getRules(){
        // This is the last step of the chain and the only one that calls stop(). If every request
        // fails, error() is called three times in one chain.
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/LuckyDraw/GetLuckyDraw").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.rules(json);
            }
        });
    }
    /*领取奖品*/
    public void getPrize(String code){
        // The code is sent between quotes as given, so code ABC yields {"code":"ABC"}, and the
        // reply goes to the view's prize().
        HttpHelperV2.setValue("http://203.0.113.10:8087" +
                "/Prize/PrizeOnly", "{\"code\":\""+code+"\"}").loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String errorMessage) {
                mView.stop();
                mView.error(errorMessage);
            }

            @Override
            public void loadValue(JSONObject json) throws JSONException {
                mView.stop();
                mView.prize(json);
            }
        });
    }
}
