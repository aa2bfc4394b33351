/*
 * Callbacks for start, stop and error plus getRegisterData, getEntId and getBusiness, each
 * receiving a JSONObject and allowed to throw JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface Register2View {

    void start();

    void stop();

    void error(String message);

    void getRegisterData(JSONObject data) throws JSONException;

    void getEntId(JSONObject data) throws JSONException;

    void getBusiness(JSONObject data) throws JSONException;
}
