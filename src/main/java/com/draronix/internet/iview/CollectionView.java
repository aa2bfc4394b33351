/*
 * Callbacks for loading and deleting entries: getData and del receive JSONObject results, while
 * error and del_eror receive messages.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface CollectionView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data) throws JSONException;

    void del(JSONObject data) throws JSONException;

    void del_eror(String message);
}
