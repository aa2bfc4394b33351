/*
 * Callbacks for several requests: saveCar, getCarData and calculation may throw JSONException,
 * updateCar, delCar and clearCar may not, and updateError carries a message apart from error.
 */
package com.draronix.internet.iview;

import org.json.JSONException;
import org.json.JSONObject;

public interface ShoppingCarView {

    void start();

    void stop();

    void error(String message);

    void saveCar(JSONObject data) throws JSONException;

    void getCarData(JSONObject data) throws JSONException;

    void calculation(JSONObject data) throws JSONException;

    void updateCar(JSONObject data);

    void delCar(JSONObject data);

    void clearCar(JSONObject data);

    void updateError(String message);
}
