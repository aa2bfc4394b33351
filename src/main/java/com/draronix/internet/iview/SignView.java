/*
 * Callbacks for start, stop and error plus sign and getHistory, both receiving JSONObjects.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface SignView {

    void start();

    void stop();

    void error(String message);

    void sign(JSONObject data) throws JSONException;

    void getHistory(JSONObject data) throws JSONException;
}
