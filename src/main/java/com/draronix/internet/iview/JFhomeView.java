/*
 * Callbacks for a data load and an add action: getData and add take JSONObjects, addError takes a
 * message.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface JFhomeView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data) throws JSONException;

    void add(JSONObject data) throws JSONException;

    void addError(String message);
}
