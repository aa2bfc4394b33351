/*
 * Reads and changes the user's shopping cart and asks the server to calculate totals. Each public
 * method calls start, sends one JSON request built from the stored userId and entid, then calls
 * stop in both callbacks before it passes the result or error to the view. Failed changes, deletes
 * and calculations go to updateError, and a failed load goes to error. save and getData share the
 * CartList endpoint and differ only in goodsList. delete and clear share DeleteCartGoods and
 * differ in dltType and cartId.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.ShoppingCarView;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class ShoppingCarPresenter extends BasePresenter {
    /**
     * The constructor assigns the view, and every callback reports to it.
     */
    private ShoppingCarView mView;

    public ShoppingCarPresenter(ShoppingCarView mView) {
        this.mView = mView;
    }

    //更新购物车
    /*
    * @params articleId 商品ID
    *         fabh 色号ID
    *         cartType 类型
    *         quantity 数量
    * */
    public void update(String articleId, String fabh, String cartType, float quantity) {
        mView.start();
        // quantity is a float joined into the string, so 2f is sent as "2.0". bs is always empty.
        // The item id is sent under the key article_Id.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/CartAdd", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\",\"article_Id\":\"" + articleId + "\",\"bs\":\"\",\"fabh\":\"" + fabh + "\",\"cartType\":\"" + cartType + "\",\"quantity\":\"" + quantity + "\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.updateError(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.updateCar(jsonObject);
                    }
                });
    }

    //保存购物车
    /*
    * @params goodsList 商品数据
    * */
    public void save(String goodsList) {
        mView.start();
        // goodsList is put in raw between quotes, so its text must not break the JSON string. The
        // result goes to saveCar.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/CartList", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"goodsList\":\"" + goodsList + "\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.updateError(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.saveCar(jsonObject);
                    }
                });
    }

    /**
     * No method of this class reads or sets this flag.
     */
    public boolean isLoading = false;

    //获取购物车数据
    public void getData() {
        mView.start();
        // The goodsList is empty, and that is the only difference from save.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/CartList", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"goodsList\":\"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getCarData(jsonObject);
                    }
                });
    }

    //删除购物车商品
    public void delete(String cartId) {
        mView.start();
        // dltType one removes the single entry named by cartId.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/DeleteCartGoods", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"dltType\":\"one\",\"cartId\":\""+cartId+"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.updateError(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.delCar(jsonObject);
                    }
                });
    }

    //清空购物车
    public void clear() {
        mView.start();
        // dltType all, with an empty cartId, asks the server to remove every entry in the cart.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Cart/DeleteCartGoods", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"dltType\":\"all\",\"cartId\":\"\",\"entid\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.updateError(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        mView.stop();
                        mView.clearCar(jsonObject);
                    }
                });
    }

    //结算
    public void calculation(String goodsList) {
        mView.start();
        // couponId and bonusId are sent empty, so the total is calculated without a coupon or red
        // envelope. This request uses the key entId, while the other cart requests use entid.
        HttpHelperV2.setValue("http://203.0.113.10:8087/Order/OrderCalculate", "{\"userId\":\""+SharedPreferencesUtils.init().getUserId()+"\",\"goodsList\":\""+goodsList+"\",\"couponId\":\"\",\"bonusId\":\"\",\"entId\":\""+SharedPreferencesUtils.init().getEntId()+"\"}")
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.updateError(msg);
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.calculation(jsonObject);
                    }
                });
    }
}
