/*
 * Only two callbacks, error and resultSystemTime, with no start or stop.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface GetTimeView {

    void error(String message);

    void resultSystemTime(JSONObject data) throws JSONException;
}
