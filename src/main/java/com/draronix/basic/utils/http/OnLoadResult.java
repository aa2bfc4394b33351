package com.draronix.basic.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of one HTTP call, delivered on the main thread.
 */
public interface OnLoadResult {

    void loadValue(JSONObject json) throws JSONException;

    void loadError(String errorMessage);
}
