/*
 * Loads what the settlement page needs as one chain, then places the order. getCoupon turns on the
 * loading state and starts the chain: coupons, then the address, then payment types with rank 0,
 * then the credit balance. Each step starts the next one from both its error and success
 * callbacks, so one failed request does not stop the rest. getCredit ends the chain by turning off
 * the loading state. save and getHb each send a single request outside the chain, and save quotes
 * the user-entered fields through jsonString.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.SettlementView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class SettlementPresenter extends BasePresenter {

    /**
     * View that receives every result and error; it is set only by the constructor and used by
     * every callback.
     */
    private SettlementView mView;

    public SettlementPresenter(SettlementView mView) {
        this.mView = mView;
    }

    //获取优惠券
    /*
    * @params goodsList
    * */
    public void getCoupon(String goodsList) {
        mView.start();
        // The body is built by string concatenation, so goodsList goes between quotes with no
        // escaping and must already be JSON-safe text. The page is fixed at index 1 with size 20.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Coupon/UsableCoupon", "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"pageIndex\":\"1\",\"pageSize\":\"20\",\"channelName\":\"安卓端\",\"goodsList\":\""+goodsList+"\",\"login_id\":\""+SharedPreferencesUtils.init().getUserId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.errorCoupon(msg);
                        // The chain continues even when the coupon request fails, so the address,
                        // payment types and credit still load.
                        getAddress();
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.getCoupon(jsonObject);
                        getAddress();
                    }
                });
    }

    //获取授信余额
    public void getCredit() {
        // getCredit never calls start itself. Its callbacks call stop, which closes the loading
        // state that getCoupon opened. A direct call from outside the chain still ends with stop.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/DebtInfo", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.errorCredit(msg);
                        mView.stop();
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.getCredit(jsonObject);
                        mView.stop();
                    }
                });
    }

    //获取地址
    private void getAddress() {
        HttpHelperV2.setValue("http://203.0.113.10:8087/Address/GetUserAddress", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.errorAddress(msg);
                        // rank is always 0 when the chain runs. The error path passes it on the
                        // same way as the success path.
                        getPayState(0);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.getAddress(jsonObject);
                        getPayState(0);
                    }
                });
    }

    //获取支付方式
    private void getPayState(int rank) {
        HttpHelperV2.setValue("http://203.0.113.10:8087/Order/PaymentType", "{\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"rank\":\"" + rank + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        // On error the credit request is sent before errorPay runs. On success the
                        // view gets the payment types first. The credit balance is fetched in both
                        // cases.
                        getCredit();
                        mView.errorPay(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.getPayState(jsonObject);
                        getCredit();
                    }
                });
    }

    /*
    * @params payId 支付方式ID
    *         contact 联系人
    *         phone 电话
    *         address 收货地址
    *         remarks 订单备注
    *         couponId 优惠券ID
    *         orderSource 下单来源
    *         goodsList 商品列表
    *         bonusId 红包ID
    * */
    public void save(String payId, String contact, String phone, String address, String remarks, String couponId, String orderSource, String goodsList, String bonusId) {
        // Each user-entered value is quoted and escaped by jsonString. userId and entid come from
        // SharedPreferencesUtils, and goodsList is put in raw between quotes.
        String value = "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"payId\":" +
                jsonString(payId) + ",\"contact\":" +
                jsonString(contact) + ",\"phone\":" +
                jsonString(phone) + ",\"address\":" +
                jsonString(address) + ",\"remarks\":" +
                jsonString(remarks) + ",\"couponId\":" +
                jsonString(couponId) + ",\"address\":"+jsonString(address)+",\"bonusId\":" + jsonString(bonusId) + ",\"orderSource\":" + jsonString(orderSource) + ",\"goodsList\":\"" + goodsList + "\"}";
        // The loading state starts only after the body is built. Both callbacks then call stop
        // before they report the result.
        mView.start();
        HttpHelperV2.setValue("http://203.0.113.10:8087/Order/OrderSave", value)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.saveResult(jsonObject);
                    }
                });
    }

    /**
     * String.valueOf turns null into the text null, and JSONObject.quote then wraps the value in
     * quotes and escapes it. For example, null becomes "null", and a"b becomes "a\"b", so the
     * result is always a JSON string literal.
     */
    private static String jsonString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    //获取红包数据
    public void getHb(int pageIndex, int pageSize, String money) {
        // getHb does not call start, but both callbacks call stop. target is fixed to unused.
        // money, pageIndex and pageSize are put in raw as quoted strings, so pageIndex 2 is sent
        // as "2".
        HttpHelperV2.setValue("http://203.0.113.10:8087/Users/RedEnvelopes", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize + "\",\"target\":\"unused\",\"money\":\"" + money + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.errorHb(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getHb(jsonObject);
                    }
                });
    }
}
