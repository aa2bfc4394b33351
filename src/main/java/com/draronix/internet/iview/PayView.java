/*
 * Callbacks for start, stop and error plus style, pay and update results; only update declares no
 * JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface PayView {

    void start();

    void stop();

    void error(String message);

    void style(JSONObject data) throws JSONException;

    void pay(JSONObject data) throws JSONException;

    void update(JSONObject data);
}
