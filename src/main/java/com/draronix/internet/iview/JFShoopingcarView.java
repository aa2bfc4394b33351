/*
 * Callbacks for load, update and delete results; getData alone declares no JSONException, and
 * updateError carries a message.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface JFShoopingcarView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data);

    void update(JSONObject data) throws JSONException;

    void delete(JSONObject data) throws JSONException;

    void updateError(String message);
}
