/*
 * Callbacks for start, stop, error, and login receiving a JSONObject result.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface LoginView {

    void start();

    void stop();

    void error(String message);

    void login(JSONObject data) throws JSONException;
}
