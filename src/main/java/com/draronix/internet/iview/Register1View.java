/*
 * Callbacks for start, stop and error plus check, send and phone results; only phone declares
 * JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface Register1View {

    void start();

    void stop();

    void error(String message);

    void check(JSONObject data);

    void send(JSONObject data);

    void phone(JSONObject data) throws JSONException;
}
