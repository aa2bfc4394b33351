/*
 * Callbacks for start, stop and error plus getPreselection and getSearch; only getSearch declares
 * JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface SearchView {

    void start();

    void stop();

    void error(String message);

    void getPreselection(JSONObject data);

    void getSearch(JSONObject data) throws JSONException;
}
