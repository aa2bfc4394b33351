/*
 * Callbacks for start, stop and error plus getAddress and saveResult, both receiving JSONObjects
 * that may throw JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface JFSettlementView {

    void start();

    void stop();

    void error(String message);

    void getAddress(JSONObject data) throws JSONException;

    void saveResult(JSONObject data) throws JSONException;
}
