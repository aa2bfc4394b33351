/*
 * Declares callbacks for address operations: start, stop and error, then fetch, update, delete,
 * add and default-address results, each given as a JSONObject.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface AddressView {

    void start();

    void stop();

    void error(String message);

    void getAddress(JSONObject data) throws JSONException;

    void update(JSONObject data) throws JSONException;

    void delete(JSONObject data) throws JSONException;

    void add(JSONObject data) throws JSONException;

    void setDefaultAddress(JSONObject data);
}
