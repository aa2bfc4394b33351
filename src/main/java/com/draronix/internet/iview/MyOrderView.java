/*
 * Callbacks for start, stop and error plus getData, againBuy and receivingGoods results; buy_error
 * carries a separate message.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface MyOrderView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data) throws JSONException;

    void againBuy(JSONObject data) throws JSONException;

    void receivingGoods(JSONObject data);

    void buy_error(String message);
}
