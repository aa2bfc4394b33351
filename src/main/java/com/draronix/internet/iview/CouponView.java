/*
 * Callbacks for a list request and a receive request: getData and receive take JSONObjects, error
 * and receive_error take messages.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface CouponView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data) throws JSONException;

    void receive(JSONObject data);

    void receive_error(String message);
}
