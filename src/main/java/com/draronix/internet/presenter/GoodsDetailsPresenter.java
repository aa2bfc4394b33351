/*
 * Drives a goods detail screen: loading the item and its promotion, adding it to and removing it
 * from favourites, registering an arrival reminder, and adding it to the cart. Every method calls
 * start, posts a JSON body built with the stored user and enterprise ids, and in each callback
 * calls stop before handing over the result. Failures of getData and getPromData go to error,
 * while the four action methods share add_error, so the callback alone does not say which action
 * failed. Caller-supplied ids pass through escape.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.GoodsDetailsView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class GoodsDetailsPresenter extends BasePresenter {

    /**
     * Set in the constructor and used by every callback, so it must be non-null.
     */
    private GoodsDetailsView mView;

    public GoodsDetailsPresenter(GoodsDetailsView view) {
        mView = view;
    }

    // Escapes a value placed inside a JSON string literal
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        // Null stays null and ends up as the text null inside the callers' quotes. Otherwise the
        // quoted form loses its first and last characters, which are the quotes that quote adds.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public void getData(String id){
        mView.start();

        HttpHelperV2.setValue("http://203.0.113.10:8087/Goods/GoodsDetails",
                "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"articleId\":\""+escape(id)+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.getData(value);
                    }
                });
    }

    public void getPromData(String fabh,String articleId) {
        mView.start();

        // getEntId must return non-null here, since isEmpty is called on it directly.
        String entId = SharedPreferencesUtils.init().getEntId();
        // Fall back to a default enterprise id when none is stored
        String requestEntId = entId.isEmpty() ? "123456" : entId;

        // Only this method uses the fallback id; the others send getEntId as stored, even when it
        // is empty. The reply goes to getProData.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Goods/GetActivity",
                "{\"userId\":\""+ SharedPreferencesUtils.init().getUserId() +"\"," +
                        "\"entid\":\"" + requestEntId+"\"," +
                        "\"fabh\":\"" + escape(fabh) + "\"," +
                        "\"articleId\":\"" + escape(articleId) + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.getProData(value);
                    }
                });
    }

    public void addCollect(String id) {
        mView.start();

        // The key is article_Id here, while getData sends the same kind of item id as articleId.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Goods/AddGoodsCollection",
                "{\"userId\":\"" +SharedPreferencesUtils.init().getUserId()+
                        "\",\"entid\":\"" +SharedPreferencesUtils.init().getEntId()+
                        "\",\"article_Id\":\"" + escape(id)+
                "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.add_error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) {
                        mView.stop();
                        mView.addCollect(value);
                    }
                });
    }

    public void delCollect(String id){
        mView.start();

        // Same endpoint and body as CollectionPresenter.delete, but failures go to add_error here
        // rather than del_eror.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Goods/DltCollectionQuery",
                "{\"userId\":\"" +SharedPreferencesUtils.init().getUserId()+
                        "\",\"entid\":\"" +SharedPreferencesUtils.init().getEntId()+
                        "\",\"id\":\"" + escape(id)+
                "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.add_error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) {
                        mView.stop();
                        mView.delCollect(value);
                    }
                });
    }

    public void addDhtx(String id) {
        mView.start();

        // Sends the user id under the lowercase key userid, unlike the userId used by the other
        // requests in this class.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Goods/AddGoodsArrival",
                "{\"userid\":\"" +SharedPreferencesUtils.init().getUserId()+
                        "\",\"entid\":\"" +SharedPreferencesUtils.init().getEntId()+
                        "\",\"article_Id\":\"" + escape(id) +
                        "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.add_error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        mView.addDhtx(value);
                    }
                });
    }

    public void addGoods(String articleId,String fabh,String cartType,float quantity) {
        mView.start();

        // bs is always XQ, and articleId, fabh and cartType are escaped. quantity is a float, so
        // 2f is written as "2.0".
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/CartAdd",
                "{\"userId\":\"" +SharedPreferencesUtils.init().getUserId()+
                        "\",\"entid\":\"" +SharedPreferencesUtils.init().getEntId()+
                        "\",\"article_Id\":\"" + escape(articleId)+
                        "\",\"bs\":\"XQ" + "\"" +
                        ",\"fabh\":\"" + escape(fabh) +
                        "\",\"cartType\":\"" +escape(cartType) +
                        "\",\"quantity\":\"" + quantity +
                "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String error) {
                        mView.stop();
                        mView.add_error(error);
                    }

                    @Override
                    public void loadValue(JSONObject value) throws JSONException {
                        mView.stop();
                        // Success reaches the view's add, distinct from the addCollect used for
                        // favourites.
                        mView.add(value);
                    }
                });
    }
}
