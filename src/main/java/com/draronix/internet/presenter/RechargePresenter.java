/*
 * Drives the recharge screen: loading recharge options and recharge types, starting a payment,
 * reporting its result, and paging through recharge history. recharge and getType form a chain.
 * Whichever way the options request ends, getType is issued next, and only its callbacks call
 * stop, so the busy state set in recharge lasts until the types have loaded or failed. The other
 * public methods are single requests: they start the view, stop it in both callbacks, and forward
 * the JSON result or error message. Request bodies are built either with jsonBody or by string
 * concatenation.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.RechargeView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class RechargePresenter extends BasePresenter {
    private RechargeView mView;

    public RechargePresenter(RechargeView mView) {
        this.mView = mView;
    }

    /**
     * Turns key, value pairs into a JSON object string. pay passes twelve arguments, which give
     * six string fields. The loop stops when no value follows, so an odd trailing key is left out.
     */
    private static String jsonBody(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // Every value is put as a string, so a null argument becomes the text null rather
                // than JSON null. A repeated key overwrites the earlier one.
                body.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    /**
     * 可充值的信息
     */
    public void recharge() {
        mView.start();
        // The body is built by concatenation. With stored ids E1 and U1 it reads
        // {"entId":"E1","userId":"U1"}.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Recharge/RechargeOptions", "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\",\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        // getType is started before the view receives the options, and it calls
                        // start again. The busy state is cleared only when that second request
                        // finishes.
                        getType();
                        mView.recharge(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        // A failed options request still loads the types, so the view can get
                        // error and afterwards type or a second error.
                        getType();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 获取充值方式
     */
    private void getType() {
        // After recharge this is the second start, so the view sees start twice before the first
        // stop.
        mView.start();
        // Only the enterprise id is sent for the type list, not the user id.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Recharge/RechargeType", "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.type(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 充值
     *
     * @param money        金额
     * @param id           规则id
     * @param temp         产品id
     * @param rechargeType 充值类型的id
     */
    public void pay(int money, String id, String temp, String rechargeType) {
        mView.start();
        // fee is the integer amount as text, so money 100 becomes "100". productId comes from temp
        // and ruleId from id, so the argument order matters.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Recharge/RechargeAppPayAlipay", jsonBody("entId", String.valueOf(SharedPreferencesUtils.init().getEntId()), "productId", temp, "fee", String.valueOf(money), "ruleId", id, "rechargeType", rechargeType, "userId", String.valueOf(SharedPreferencesUtils.init().getUserId())))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.pay(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 充值结果
     *
     * @param result 服务器返回接口
     */
    public void payResult(String result) {
        mView.start();
        // The result string is posted as the request body as it is, with no ids added.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Recharge/ReturnResultAppPayAlipay", result)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        // Both outcomes only clear the busy state, and the view is not told
                        // whether the report succeeded.
                        mView.stop();
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                    }
                });
    }

    /**
     * 充值历史
     */
    public void getHistory(int index, int count) {
        mView.start();
        // pageIndex and pageSize are sent as strings. getHistory(1, 20) adds
        // "pageIndex":"1","pageSize":"20" after the two ids.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Recharge/RechargeRecord", "{\"entId\":\"" + SharedPreferencesUtils.init().getEntId() + "\",\"userId\":\"" + SharedPreferencesUtils.init().getUserId() + "\",\"pageIndex\":\"" + index + "\",\"pageSize\":\"" + count + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.history(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
