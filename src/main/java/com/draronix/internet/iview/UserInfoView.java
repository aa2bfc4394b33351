/*
 * Callbacks for one request: start, stop, error, and update receiving a JSONObject.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface UserInfoView {

    void start();

    void stop();

    void error(String message);

    void update(JSONObject data) throws JSONException;
}
