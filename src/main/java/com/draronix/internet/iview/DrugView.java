/*
 * Callbacks for one request: start, stop, error, and getDruData receiving a JSONObject.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface DrugView {

    void start();

    void stop();

    void error(String message);

    void getDruData(JSONObject data) throws JSONException;
}
