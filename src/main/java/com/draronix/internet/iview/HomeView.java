/*
 * Callbacks with start, stop and error plus two JSONObject handlers, getHomeData and getMoudleDta.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface HomeView {

    void start();

    void stop();

    void error(String message);

    void getHomeData(JSONObject data) throws JSONException;

    void getMoudleDta(JSONObject data) throws JSONException;
}
