/*
 * Callbacks for start, stop and error plus five JSONObject handlers, draw, count, history, rules
 * and prize, each allowed to throw JSONException.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface LuckDrawView {

    void start();

    void stop();

    void error(String message);

    void draw(JSONObject data) throws JSONException;

    void count(JSONObject data) throws JSONException;

    void history(JSONObject data) throws JSONException;

    void rules(JSONObject data) throws JSONException;

    void prize(JSONObject data) throws JSONException;
}
