/*
 * Handles coupons for the current user: claiming one by code, listing the redemption centre, and
 * listing the user's own coupons. Each call sends start, posts a JSON body with the stored userId
 * and entId, and in the callback sends stop before passing the error or reply to the CouponView.
 * getData and getMyCoupon both deliver to the view's getData, so the view cannot tell their
 * replies apart by callback.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.CouponView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class CouponPresenter extends BasePresenter {
    private CouponView mView;

    public CouponPresenter(CouponView mView) {
        this.mView = mView;
    }

    // Escapes a value placed inside a JSON string literal
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public void receive(String couponCode){
        mView.start();

        // Only couponCode comes from the caller, and it is escaped. Claim failures go to
        // receive_error rather than error.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Coupon/GetCoupon",
                "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"couponCode\":\""+escape(couponCode)+"\"}"
        ).loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String error) {
                mView.stop();
                mView.receive_error(error);
            }

            @Override
            public void loadValue(JSONObject value) {
                mView.stop();
                mView.receive(value);
            }
        });
    }

    public void getData(int pageIndex,int pageSize){
        mView.start();

        // The source field is a fixed label, identical in both list requests. Paging values are
        // sent as quoted strings.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Coupon/CouponRedemptionCentre",
                "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"source\":\"安卓端\",\"pageIndex\":\""+pageIndex+"\",\"pageSize\":\""+pageSize+"\"}"
        ).loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String error) {
                mView.stop();
                mView.error(error);
            }

            @Override
            public void loadValue(JSONObject value) throws JSONException {
                mView.stop();
                mView.getData(value);
            }
        });
    }

    public void getMyCoupon(int pageIndex,int pageSize){
        mView.start();

        // Adds enable fixed at "0". Apart from that field and the endpoint, the body matches the
        // redemption-centre request.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Coupon/CouponList",
                "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"enable\":\"0\"" +
                        ",\"source\":\"安卓端\""+",\"pageIndex\":\""+pageIndex+"\",\"pageSize\":\""+pageSize+"\"}"
        ).loadDateV2(new OnLoadResult() {
            @Override
            public void loadError(String error) {
                mView.stop();
                mView.error(error);
            }

            @Override
            public void loadValue(JSONObject value) throws JSONException {
                mView.stop();
                mView.getData(value);
            }
        });
    }
}
