/*
 * Callbacks for several requests: getCoupon, getAddress, getPayState, getCredit, saveResult and
 * getHb each receive a JSONObject, and five named error callbacks, errorCoupon through errorHb,
 * carry messages apart from the shared error.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettlementView {

    void start();

    void stop();

    void error(String message);

    void getCoupon(JSONObject data) throws JSONException;

    void getAddress(JSONObject data) throws JSONException;

    void getPayState(JSONObject data) throws JSONException;

    void getCredit(JSONObject data) throws JSONException;

    void saveResult(JSONObject data) throws JSONException;

    void getHb(JSONObject data) throws JSONException;

    void errorCoupon(String message);

    void errorAddress(String message);

    void errorPay(String message);

    void errorCredit(String message);

    void errorHb(String message);
}
