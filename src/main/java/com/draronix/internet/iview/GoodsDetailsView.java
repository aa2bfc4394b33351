/*
 * Callbacks GoodsDetailActivity implements: getData then getProData fill the screen, addDhtx, add,
 * addCollect and delCollect report actions, and add_error and error carry messages.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface GoodsDetailsView {

    void start();

    void stop();

    void error(String message);

    void getData(JSONObject data) throws JSONException;

    void getProData(JSONObject data) throws JSONException;

    void addDhtx(JSONObject data) throws JSONException;

    void add(JSONObject data) throws JSONException;

    void addCollect(JSONObject data);

    void delCollect(JSONObject data);

    void add_error(String message);
}
