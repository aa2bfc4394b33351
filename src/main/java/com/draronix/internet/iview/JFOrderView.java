/*
 * Callbacks for start, stop, error, and getOrder receiving a JSONObject result.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface JFOrderView {

    void start();

    void stop();

    void error(String message);

    void getOrder(JSONObject data) throws JSONException;
}
