/*
 * Callbacks for start, stop and error plus four JSONObject handlers, recharge, type, pay and
 * history, each allowed to throw JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface RechargeView {

    void start();

    void stop();

    void error(String message);

    void recharge(JSONObject data) throws JSONException;

    void type(JSONObject data) throws JSONException;

    void pay(JSONObject data) throws JSONException;

    void history(JSONObject data) throws JSONException;
}
