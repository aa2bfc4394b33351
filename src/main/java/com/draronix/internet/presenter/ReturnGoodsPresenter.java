/*
 * Submits a return request and uploads the pictures for it. The two picture overloads send one
 * File or a list of files to separate upload endpoints, and both pass the reply to the view's
 * getUrl. update posts the order id, detail id, reason and an image address string with the stored
 * ids. Every method starts the view, then stops it in both callbacks before forwarding the
 * JSONObject or the error message.
 */
package com.draronix.internet.presenter;

import com.draronix.basic.BasePresenter;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.http.v2.HttpHelperV2;
import com.draronix.internet.iview.ReturnGoodsView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class ReturnGoodsPresenter extends BasePresenter {
    private ReturnGoodsView mView;

    public ReturnGoodsPresenter(ReturnGoodsView mView) {
        this.mView = mView;
    }

    /**
     * Converts alternating key, value strings into a JSON object string. A key without a following
     * value is left out, and a repeated key keeps its last value.
     */
    private static String jsonBody(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    /**
     * 提交退货申请
     * <p>
     * orderId 订单Id
     * remark  退货理由
     * imageUrl 图片地址
     */
    public void update(String orderId, String remark, String imageUrl,String detailId) {
        mView.start();
        // The reason goes under remak and the image address under imgurl, and these key spellings
        // are what the request carries.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Order/UpOrderProStatus", jsonBody("userid", SharedPreferencesUtils.init().getUserId(), "entid", SharedPreferencesUtils.init().getEntId(), "orderid", orderId, "remak", remark, "imgurl", imageUrl, "detailsid", detailId))
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        // A successful return request is reported through getData, not a callback
                        // of its own.
                        mView.getData(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param file 图片文件
     */
    public void picture(File file) {
        mView.start();
        // The single-file variant hands the File to HttpHelperV2 as it is.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Order/UploadReturnProImg", file)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        mView.getUrl(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }

    /**
     * 上传多张图片
     *
     * @param file 图片文件
     */
    public void picture(ArrayList<File> file) {
        mView.start();
        // Works like the single-file overload, but the whole list goes to a separate endpoint in
        // one request.
        HttpHelperV2.setValue("http://203.0.113.1:8087/Order/UploadManyReturnProImg", file)
                .loadDateV2(new OnLoadResult() {
                    @Override
                    public void loadValue(JSONObject jsonObject) throws JSONException {
                        mView.stop();
                        // Both upload paths end in getUrl, so the callback alone does not show
                        // which overload was used.
                        mView.getUrl(jsonObject);
                    }

                    @Override
                    public void loadError(String msg) {
                        mView.stop();
                        mView.error(msg);
                    }
                });
    }
}
