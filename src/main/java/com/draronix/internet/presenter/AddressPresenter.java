/*
 * Sends address-book requests for the current user (list, add, update, delete and set default) as
 * hand-built JSON strings posted through an HTTP helper, and relays each reply to the AddressView.
 * Every public method follows one order: mView.start(), fire the request, then in either callback
 * mView.stop() before handing over the error text or the JSONObject reply. User and enterprise ids
 * are read from SharedPreferencesUtils on each call rather than held in the presenter.
 * Caller-supplied strings pass through escape first, so quotes or backslashes in them cannot break
 * the JSON body.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.AddressView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class AddressPresenter extends BasePresenter {

    /**
     * Receives the start and stop signals and every result. It is set once in the constructor and
     * used by all callbacks, so it must be non-null.
     */
    private AddressView mView;

    public AddressPresenter(AddressView iView) {
        this.mView = iView;
    }

    // Escapes a value placed inside a JSON string literal
    private static String escape(String value) {
        // Null comes back as null, and string concatenation in the callers then writes the text
        // null between the quotes, e.g. "id":"null", not a JSON null.
        if (value == null) {
            return null;
        }
        // quote returns the value wrapped in double quotes, with quotes, backslashes and control
        // characters escaped; for example, a"b becomes "a\"b".
        String quoted = JSONObject.quote(value);
        // Strips the outer pair of quotes because callers write their own, so "a\"b" yields a\"b.
        // quote always adds those two characters, so the bounds hold even for an empty value,
        // which yields "".
        return quoted.substring(1, quoted.length() - 1);
    }

    public void getAddress() {
        // Signals loading before the request; each callback below pairs it with stop so the view's
        // progress state always ends.
        mView.start();

        HttpHelperV2.setValue("http://203.0.113.10:8087/Address/GetUserAddress",
                "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.getAddress(value);
                    }
                });
    }

    public void update(String id, String accept_name, String prefecture, String city, String province,
                       String address, String telphone, boolean isDefault) {
        mView.start();

        // Every caller string is escaped, while userId and entId go in as stored. isDefault is
        // sent as the string "1" or "0", not as a JSON boolean.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Address/UpdateUserAddress",
                "{\"id\":\"" +escape(id)+
                        "\",\"acceptName\":\""+escape(accept_name)+"\"" +
                        ",\"prefecture\":\""+escape(prefecture)+"\"" +
                        ",\"city\":\""+escape(city)+"\"" +
                        ",\"province\":\""+escape(province)+"\""+
                        ",\"address\":\""+escape(address)+"\"" +
                ",\"telphone\":\""+escape(telphone)+"\"" +
                ",\"isDefault\":\""+(isDefault?"1":"0")+"\"" +
                ",\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.update(value);
                    }
                });
    }

    public void delete(String id) {
        mView.start();

        HttpHelperV2.setValue("http://203.0.113.10:8087/Address/DeleteAddress",
                "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"id\":\""+escape(id)+"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.delete(value);
                    }
                });
    }

    public void setDefault(String id) {
        mView.start();

        // Unlike the other methods, this one goes through HttpHelper.loadDate rather than
        // HttpHelperV2.loadDateV2. It tags the body with type setDefault and takes the user id
        // from the stored "id" preference under the key userid, instead of from getUserId.
        HttpHelper.setValue("http://www.shop-api.example:9001/jiekou/app_address.ashx",
                "{\"type\":\"setDefault\",\"id\":\""+escape(id)+"\",\"userid\":\""+ SharedPreferencesUtils.init().getStringVlue("id")+"\"}")
                .loadDate(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) {
                        mView.stop();
                        mView.setDefaultAddress(value);
                    }
                });
    }

    public void add(String accept_name, String prefecture, String city, String province,
                    String address, String telphone, boolean isDefault) {
        mView.start();

        // Reuses the update endpoint with id fixed at "0" to create a new address. The user id
        // goes under userid, after entId, where update sends userId.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Address/UpdateUserAddress",
                "{\"id\":\"" +"0"+
                        "\",\"acceptName\":\""+escape(accept_name)+"\"" +
                        ",\"prefecture\":\""+escape(prefecture)+"\"" +
                        ",\"city\":\""+escape(city)+"\"" +
                        ",\"province\":\""+escape(province)+"\""+
                        ",\"address\":\""+escape(address)+"\"" +
                        ",\"telphone\":\""+escape(telphone)+"\"" +
                        ",\"isDefault\":\""+(isDefault?"1":"0")+"\"" +
                        ",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\""+
                        ",\"userid\":\""+SharedPreferencesUtils.init().getUserId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        // The reply goes to add rather than update, so the view can tell a
                        // creation from an edit even though both hit the same endpoint.
                        mView.add(value);
                    }
                });
    }
}
