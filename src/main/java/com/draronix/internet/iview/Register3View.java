/*
 * Callbacks for start, stop and error plus getZZh, updatePicture, submitRegister and deletePicture
 * results; the last two declare no JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface Register3View {

    void start();

    void stop();

    void error(String message);

    void getZZh(JSONObject data) throws JSONException;

    void updatePicture(JSONObject data) throws JSONException;

    void submitRegister(JSONObject data);

    void deletePicture(JSONObject data);
}
